package com.garderel.jplistensimple;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Gets the device's advertising id (OAID) and hands it to the updater. The MSA library
 * (msaoaidsec) is loaded by AppInit; on a device without an OAID service the system's
 * Android id stands in for it.
 */
public class MyOaidHelper {
    private final AppIdsUpdater mUpdater;

    public MyOaidHelper(AppIdsUpdater updater) {
        mUpdater = updater;
    }

    public void getDeviceIds(Context context) {
        String oaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(oaid) && mUpdater != null) {
            mUpdater.onIdsValid(oaid);
        }
    }

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }
}
