/*
 * Helpers: the device's ANDROID_ID from secure settings, and an error text that falls back to
 * toString when the message is null.
 */
package cn.peldevo.verify.util;

import android.content.Context;
import android.provider.Settings;

public class CommonUtils2 {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getErrorMessage(Throwable th) {
        return th.getMessage() != null ? th.getMessage() : th.toString();
    }
}
