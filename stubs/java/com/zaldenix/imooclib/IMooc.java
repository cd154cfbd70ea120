/**
 * Stand-in for the online-course (imooc) module's setup entry: records every setting it is given
 * and that init ran.
 */
package com.zaldenix.imooclib;

import android.content.Context;

public class IMooc {
    public static Context context;
    public static String appId;
    public static String flavor;
    public static String adAppId;
    public static String[] ydsdkTemplateKeys;
    public static boolean enableShare;
    public static boolean enableAd;

    public static void init(Context c, String id, String f) {
        context = c;
        appId = id;
        flavor = f;
    }

    public static void setEnableShare(boolean b) {
        enableShare = b;
    }

    public static void setAdAppId(String id) {
        adAppId = id;
    }

    public static void setEnableAd(boolean b) {
        enableAd = b;
    }

    public static void setYdsdkTemplateKey(String csj, String ylh, String ks, String bd, String other) {
        ydsdkTemplateKeys = new String[]{csj, ylh, ks, bd, other};
    }
}
