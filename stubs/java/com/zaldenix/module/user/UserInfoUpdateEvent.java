/**
 * Stand-in for the user module's event posted when the current user's info changed;
 * amountChange tells that the coin amount is among the changes.
 */
package com.zaldenix.module.user;

public class UserInfoUpdateEvent {
    public boolean amountChange;
}
