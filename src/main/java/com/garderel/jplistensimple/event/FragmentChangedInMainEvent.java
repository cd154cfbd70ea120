package com.garderel.jplistensimple.event;

/**
 * Asks the main screen to show the page at bottomId.
 */
public class FragmentChangedInMainEvent {
    private final int bottomId;

    public FragmentChangedInMainEvent(int bottomId) {
        this.bottomId = bottomId;
    }

    public int getBottomId() {
        return bottomId;
    }
}
