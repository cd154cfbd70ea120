package cn.peldevo.verify.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.peldevo.verify.FlyVerify;

/**
 * The SIM serial seen when the last token was used, to tell when the card has changed.
 */
public class SimSerialStore {

    private static SharedPreferences prefs() {
        return FlyVerify.getContext().getSharedPreferences("fly_verify", Context.MODE_PRIVATE);
    }

    public static String getSavedSerial() {
        return prefs().getString("sim_serial", null);
    }

    public static void saveSerial(String serial) {
        prefs().edit().putString("sim_serial", serial).apply();
    }
}
