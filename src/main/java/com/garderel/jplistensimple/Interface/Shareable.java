package com.garderel.jplistensimple.Interface;

/**
 * Something that can be shared: its link, image, audio, title and texts.
 */
public interface Shareable {
    String getShareUrl();

    String getShareImageUrl();

    String getShareAudioUrl();

    String getShareTitle();

    String getShareLongText();

    String getShareShortText();
}
