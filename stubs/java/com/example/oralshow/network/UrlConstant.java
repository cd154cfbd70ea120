/**
 * Stand-in for the oral-show module's URL constants: updateAddress rebuilds its base URL from the
 * common module's current domain.
 */
package com.example.oralshow.network;

import com.example.commonlibrary.CommonConstant;

public class UrlConstant {
    public static String BASE_URL;

    public static void updateAddress() {
        BASE_URL = "http://" + CommonConstant.DOMAIN + "/";
    }
}
