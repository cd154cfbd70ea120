/*
 * Builds the agreement and privacy page addresses from the shared server base, the app name and
 * the build's company. It also checks the review date against the clock, reads text assets, and
 * downloads images, turning failures into "" or null. Every method is static and keeps no state.
 */
package com.garderel.jplistensimple.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.commonlibrary.CommonConstant;
import com.garderel.jplistensimple.BuildConfig;
import com.garderel.jplistensimple.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommonUtils {

    public static String getUserAgreementUrl(Context context) {
        // Both addresses differ only in the page path; the apptype and company query parameters
        // are built the same way.
        return CommonConstant.APP_URL + "/protocol/useprotocol.jsp?apptype="
                + context.getString(R.string.my_app_name) + "&company=" + BuildConfig.AGREEMENT_COMPANY;
    }

    public static String getPrivacyPolicyUrl(Context context) {
        return CommonConstant.APP_URL + "/protocol/privacy.jsp?apptype="
                + context.getString(R.string.my_app_name) + "&company=" + BuildConfig.AGREEMENT_COMPANY;
    }

    /**
     * The home tab is shown once the store review period (examineTime) is over.
     */
    public static boolean isShowHome() {
        // examineTime is compared as milliseconds since the epoch, and the test is strict, so at
        // that exact instant the home tab stays hidden.
        return System.currentTimeMillis() > BuildConfig.examineTime;
    }

    /**
     * Reads a text asset, or returns "" when it can't be read.
     */
    public static String getJson(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies the asset in 4096-byte chunks until read reports the end of the stream (-1).
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The bytes are decoded only after all of them are read, so a UTF-8 character split
            // across two chunks still decodes whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Downloads an image; null when the address is empty or the download fails. Not for the main
     * thread.
     */
    public static Bitmap getBitMBitmap(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // A 5 s connect timeout and a 10 s per-read timeout keep a stalled server from
            // blocking the caller without end.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                // decodeStream returns null when the bytes are not an image, so null also covers a
                // response that cannot be decoded.
                return BitmapFactory.decodeStream(in);
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
