package com.garderel.jplistensimple.event;

/**
 * Posted when another word set (N-level) was chosen.
 */
public class UpdateDataForNewNlevel {
    private final int nLevel;

    public UpdateDataForNewNlevel(int nLevel) {
        this.nLevel = nLevel;
    }

    public int getnLevel() {
        return nLevel;
    }
}
