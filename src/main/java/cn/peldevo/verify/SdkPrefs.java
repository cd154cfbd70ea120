package cn.peldevo.verify;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Set;

/**
 * Settings and token facts kept across launches in the "fly_verify" preferences.
 */
public class SdkPrefs {

    private static SharedPreferences prefs() {
        return FlyVerify.getContext().getSharedPreferences("fly_verify", Context.MODE_PRIVATE);
    }

    public static int getDefaultTimeout() {
        return prefs().getInt("default_timeout", 0);
    }

    /**
     * Checks switched off for this app, e.g. "simserial".
     */
    public static Set<String> getDisabledItems() {
        return prefs().getStringSet("disabled_items", Collections.<String>emptySet());
    }

    public static void setCacheType(int cacheType) {
        prefs().edit().putInt("cache_type", cacheType).apply();
    }

    public static void setTokenExpireTime(long expireTime) {
        prefs().edit().putLong("token_expire_time", expireTime).apply();
    }
}
