package com.garderel.jplistensimple.event;

/**
 * Posted after a login has stored the account.
 */
public class LoginCompleteEvent {
}
