package com.garderel.jplistensimple.event;

/**
 * Asks the stage map whether the word data of its word set is present.
 */
public class CheckWordDataEvent {
    private final int position;
    private final int offset;

    public CheckWordDataEvent(int position, int offset) {
        this.position = position;
        this.offset = offset;
    }

    public int getPosition() {
        return position;
    }

    public int getOffset() {
        return offset;
    }
}
