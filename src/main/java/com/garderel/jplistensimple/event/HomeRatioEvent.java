package com.garderel.jplistensimple.event;

/**
 * Posted by the stage maps with the home page's progress ratio.
 */
public class HomeRatioEvent {
    private final int ratio;

    public HomeRatioEvent(int ratio) {
        this.ratio = ratio;
    }
}
