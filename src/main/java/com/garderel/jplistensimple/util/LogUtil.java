/*
 * Writes debug messages to Logcat under the single tag "jplisten".
 */
package com.garderel.jplistensimple.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "jplisten";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
