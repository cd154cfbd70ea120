package com.garderel.jplistensimple.util;

import android.os.SystemClock;

public class CheckUtils {
    private static final long QUICK_CLICK_MS = 500;
    private static long sLastClickTime;

    /**
     * True when called again within 500 ms of the last call, so a repeated tap can be ignored.
     */
    public static synchronized boolean isQuickClick() {
        long now = SystemClock.uptimeMillis();
        boolean quick = sLastClickTime > 0 && now >= sLastClickTime && now - sLastClickTime < QUICK_CLICK_MS;
        sLastClickTime = now;
        return quick;
    }

    /**
     * A mainland mobile number: 11 digits, 1 then 3-9.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone.matches("^1[3-9]\\d{9}$");
    }
}
