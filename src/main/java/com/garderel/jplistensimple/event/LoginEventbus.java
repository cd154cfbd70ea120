package com.garderel.jplistensimple.event;

/**
 * Asks the main screen to open the login screen.
 */
public class LoginEventbus {
}
