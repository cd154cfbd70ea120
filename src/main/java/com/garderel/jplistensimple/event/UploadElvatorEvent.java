package com.garderel.jplistensimple.event;

/**
 * Asks the stage maps to reload the user's avatar.
 */
public class UploadElvatorEvent {
}
