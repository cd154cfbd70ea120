package cn.peldevo.verify.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.peldevo.verify.FlyVerify;

/**
 * SIM facts read from the device, kept until setSimInfo replaces them (null = read again).
 */
public class DeviceUtils {
    private static String simInfo;

    public static void setSimInfo(String info) {
        simInfo = info;
    }

    public static String getSimSerial() {
        if (simInfo == null) {
            TelephonyManager tm = (TelephonyManager) FlyVerify.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            try {
                simInfo = tm.getSimSerialNumber();
            } catch (SecurityException e) {
                // Since Android 10 only privileged apps may read the serial.
                simInfo = "";
            }
        }
        return simInfo;
    }
}
