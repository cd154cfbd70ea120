/**
 * Stand-in for the Umeng analytics configuration: records that preInit and init ran and with what.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean preInited;
    public static boolean inited;
    public static String appKey;
    public static String channel;
    public static int deviceType;
    public static String pushSecret;

    public static void preInit(Context context, String key, String ch) {
        preInited = true;
        appKey = key;
        channel = ch;
    }

    public static void init(Context context, int type, String secret) {
        inited = true;
        deviceType = type;
        pushSecret = secret;
    }
}
