/**
 * Stand-in for the oral-show module's setup holder: records the app id, flavour and context it
 * is given.
 */
package com.example.oralshow;

import android.content.Context;

public class OralApplication {
    public static String appid;
    public static String flavor;
    public static Context sContext;

    public static void setAppid(String id) {
        appid = id;
    }

    public static void setFlavor(String f) {
        flavor = f;
    }

    public static void setsContext(Context context) {
        sContext = context;
    }
}
