package com.garderel.jplistensimple.event;

/**
 * Answers CheckWordDataEvent when the word data is present.
 */
public class CheckWordDataSuccessEvent {
    private final int position;
    private final int offset;

    public CheckWordDataSuccessEvent(int position, int offset) {
        this.position = position;
        this.offset = offset;
    }
}
