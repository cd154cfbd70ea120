/**
 * Stand-in for the user module's account holder: the current user, filled by the app's
 * AccountManager (an empty user when no one is logged in).
 */
package com.zaldenix.module.user;

public class IyuUserManager {
    private static IyuUserManager sInstance;
    private final User mCurrentUser = new User();

    public static synchronized IyuUserManager getInstance() {
        if (sInstance == null) {
            sInstance = new IyuUserManager();
        }
        return sInstance;
    }

    public User getCurrentUser() {
        return mCurrentUser;
    }

    public static class User {
        public int uid;
        public String userName;
        public int iyubiAmount;
    }
}
