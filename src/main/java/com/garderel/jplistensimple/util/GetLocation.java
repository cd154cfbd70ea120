package com.garderel.jplistensimple.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * The device's last known position, sent along with a login.
 */
public class GetLocation {
    private static GetLocation sInstance;
    private final Context mContext;

    private GetLocation(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized GetLocation getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GetLocation(context);
        }
        return sInstance;
    }

    /**
     * Returns {latitude, longitude} of the newest fix any enabled provider holds, or {"0", "0"}
     * when there is none or the app may not read the location.
     */
    public String[] getLocation() {
        Location best = null;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        }
        if (best == null) {
            return new String[]{"0", "0"};
        }
        return new String[]{String.valueOf(best.getLatitude()), String.valueOf(best.getLongitude())};
    }
}
