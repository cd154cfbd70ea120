/**
 * Stand-in for the Mob SDK (share/verify base): records the privacy-policy grant and that init ran.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    public static Boolean policyGranted;
    public static Context context;
    public static String appKey;
    public static String appSecret;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void init(Context c, String key, String secret) {
        context = c;
        appKey = key;
        appSecret = secret;
    }
}
