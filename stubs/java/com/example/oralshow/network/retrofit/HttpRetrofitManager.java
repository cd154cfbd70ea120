/**
 * Stand-in for the oral-show module's Retrofit holder: updateAddress takes over the module's
 * current base URL for the requests it builds next.
 */
package com.example.oralshow.network.retrofit;

import com.example.oralshow.network.UrlConstant;

public class HttpRetrofitManager {
    public static String baseUrl;

    public static void updateAddress() {
        baseUrl = UrlConstant.BASE_URL;
    }
}
