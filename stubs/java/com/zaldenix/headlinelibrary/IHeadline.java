/**
 * Stand-in for the headline (news/video) module's setup entry: records every setting it is given
 * and that init ran.
 */
package com.zaldenix.headlinelibrary;

import android.content.Context;

public class IHeadline {
    public static Context context;
    public static String appId;
    public static String appName;
    public static String adAppId;
    public static String extraMseUrl;
    public static String extraMergeAudioUrl;
    public static String[] ydsdkTemplateKeys;
    public static boolean debug;
    public static boolean enableAd;
    public static boolean enableShare;
    public static boolean enableGoStore;

    public static void init(Context c, String id, String name) {
        context = c;
        appId = id;
        appName = name;
    }

    public static void resetMseUrl() {
        extraMseUrl = null;
        extraMergeAudioUrl = null;
    }

    public static void setExtraMseUrl(String url) {
        extraMseUrl = url;
    }

    public static void setExtraMergeAudioUrl(String url) {
        extraMergeAudioUrl = url;
    }

    public static void setDebug(boolean b) {
        debug = b;
    }

    public static void setEnableAd(boolean b) {
        enableAd = b;
    }

    public static void setAdAppId(String id) {
        adAppId = id;
    }

    public static void setYdsdkTemplateKey(String csj, String ylh, String ks, String bd, String other) {
        ydsdkTemplateKeys = new String[]{csj, ylh, ks, bd, other};
    }

    public static void setEnableShare(boolean b) {
        enableShare = b;
    }

    public static void setEnableGoStore(boolean b) {
        enableGoStore = b;
    }
}
