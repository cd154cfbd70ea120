package com.garderel.jplistensimple.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garderel.jplistensimple.BuildConfig;
import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.OwnConstant;

/**
 * Stored choices that outlive a screen: the chosen word set (nlevel), and the users who completed
 * their personal info.
 */
public class SharedDaoHleper {

    private static SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences("shared_dao", Context.MODE_PRIVATE);
    }

    /**
     * The chosen word set, by default the app's own book.
     */
    public static int getNlevel() {
        return getNlevel(OwnConstant.getDefaultLevel(OwnConstant.getShowLessonSourceType()));
    }

    public static int getNlevel(int defaultLevel) {
        return sp().getInt("nlevel", defaultLevel);
    }

    public static void putNlevel(int nLevel) {
        sp().edit().putInt("nlevel", nLevel).apply();
    }

    /**
     * Records the app version that last showed the personal-info screen.
     */
    public static void putNewVersionCode() {
        sp().edit().putInt("version_code", BuildConfig.VERSION_CODE).apply();
    }

    /**
     * Comma-joined ids of the users who completed their personal info.
     */
    public static void putNewUserids(String userids) {
        sp().edit().putString("personal_info_users", userids).apply();
    }

    public static String getPerSonalInfoUsers() {
        return sp().getString("personal_info_users", "");
    }
}
