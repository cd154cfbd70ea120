package com.garderel.jplistensimple.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device-side facts for records sent to the server.
 */
public class DeviceInfoUtil {

    public DeviceInfoUtil(Context context) {
    }

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss".
     */
    public String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
