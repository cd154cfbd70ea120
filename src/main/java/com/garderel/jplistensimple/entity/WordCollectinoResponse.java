package com.garderel.jplistensimple.entity;

import java.util.List;

/**
 * The user's collected words; result "1" on success.
 */
public class WordCollectinoResponse {
    private String result;
    private List<Word> data;

    public String getResult() {
        return result;
    }

    public List<Word> getData() {
        return data;
    }
}
