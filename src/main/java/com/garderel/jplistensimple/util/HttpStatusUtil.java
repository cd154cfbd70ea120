/*
 * Tells whether the device has an active network that is currently connected; having no active
 * network counts as not connected.
 */
package com.garderel.jplistensimple.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HttpStatusUtil {

    public static boolean checkNetWorkConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
