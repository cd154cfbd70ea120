/**
 * Stand-in for the user module's event posted after the user logged out.
 */
package com.zaldenix.module.user;

public class LogoutEvent {
}
