package com.zaldenix.module.user;

/**
 * Stand-in for the user module's event posted after the user logged out.
 */
public class LogoutEvent {
}
