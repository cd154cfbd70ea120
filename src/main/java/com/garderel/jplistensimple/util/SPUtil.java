package com.garderel.jplistensimple.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garderel.jplistensimple.MyApplication;

/**
 * The app's settings store (SharedPreferences "config"), including the reached stage of each
 * word set.
 */
public class SPUtil {
    private static final SPUtil sInstance = new SPUtil();
    private static final String LEVEL = "pass_level_";
    private static final String HISTORY = "history_";

    public static SPUtil Instance() {
        return sInstance;
    }

    private SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Key of the flag telling that the server history of word set nLevel was fetched.
     */
    public static String getAlreadyGetHistoryKey(int nLevel) {
        return HISTORY + nLevel;
    }

    public boolean loadBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public int loadInt(String key) {
        return sp().getInt(key, 0);
    }

    /**
     * -1 when nothing is stored yet.
     */
    public int loadInt1ForHome(String key) {
        return sp().getInt(key, -1);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public String loadString(String key) {
        return sp().getString(key, "");
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * The highest open stage of word set nLevel, 1 at first.
     */
    public int loadLevel(int nLevel) {
        return sp().getInt(LEVEL + nLevel, 1);
    }

    public void putLevel(int nLevel, int level) {
        sp().edit().putInt(LEVEL + nLevel, level).apply();
    }

    public void plusLevel(int nLevel) {
        putLevel(nLevel, loadLevel(nLevel) + 1);
    }

    /**
     * Back to stage 1 in every word set; the server history is then to be fetched again.
     */
    public void resetLevel() {
        SharedPreferences.Editor editor = sp().edit();
        for (String key : sp().getAll().keySet()) {
            if (key.startsWith(LEVEL) || key.startsWith(HISTORY)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
