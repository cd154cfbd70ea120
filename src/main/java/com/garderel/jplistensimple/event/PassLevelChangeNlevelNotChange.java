package com.garderel.jplistensimple.event;

/**
 * Posted when the reached stage changed while the word set stayed the same.
 */
public class PassLevelChangeNlevelNotChange {
    private int nLevel;

    public PassLevelChangeNlevelNotChange() {
    }

    public PassLevelChangeNlevelNotChange(int nLevel) {
        this.nLevel = nLevel;
    }
}
