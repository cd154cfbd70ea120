package com.garderel.jplistensimple;

import android.content.Context;

import com.mob.MobSDK;

/**
 * Registers the app with the share SDK.
 */
public class ShareInit {

    public void initShare(Context context) {
        MobSDK.init(context, BuildConfig.mobKey, BuildConfig.mobSecret);
    }
}
