/**
 * Stand-in for the YouDao ad SDK's entry: records that init ran.
 */
package com.youdao.sdk.common;

import android.content.Context;

public class YoudaoSDK {
    public static Context context;

    public static void init(Context c) {
        context = c;
    }
}
