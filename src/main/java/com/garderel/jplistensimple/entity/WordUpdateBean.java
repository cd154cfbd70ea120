package com.garderel.jplistensimple.entity;

import java.util.List;

/**
 * Words and sentences of one word set.
 */
public class WordUpdateBean {
    private List<Word> data;

    public List<Word> getData() {
        return data;
    }
}
