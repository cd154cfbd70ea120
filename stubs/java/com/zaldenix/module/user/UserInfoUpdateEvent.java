package com.zaldenix.module.user;

/**
 * Stand-in for the user module's event posted when the current user's info changed;
 * amountChange tells that the coin amount is among the changes.
 */
public class UserInfoUpdateEvent {
    public boolean amountChange;
}
