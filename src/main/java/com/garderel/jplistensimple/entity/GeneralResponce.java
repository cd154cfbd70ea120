/*
 * Generic wrapper around a list of T; getData returns null when nothing set it.
 */
package com.garderel.jplistensimple.entity;

import java.util.List;

public class GeneralResponce<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
