package com.garderel.jplistensimple.event;

/**
 * Posted with the stage the user has reached.
 */
public class WordPassThroughLevelChangeEvent {
    private final int level;

    public WordPassThroughLevelChangeEvent(int level) {
        this.level = level;
    }
}
