/**
 * Stand-in for the common module's address constants. Every URL prefix is built on the app's
 * stored domain (DOMAIN, or DOMAINLONG for the long-domain API), so one server serves them all.
 */
package com.example.commonlibrary;

public class CommonConstant {
    public static String DOMAIN = "localhost:8080";
    public static String DOMAINLONG = "localhost:8080";

    public static String AI_URL;
    public static String AIS_URL;
    public static String AD_SPLASH_URL;
    public static String M_URL;
    public static String STATIC2_URL;
    public static String NEW_DUBBING_PREFIX;
    public static String API_COM_CN_URL;
    public static String API_CN_URL;
    public static String APIS_URL;
    public static String APP_URL;
    public static String APPS_URL;
    public static String CLASS_URL;
    public static String CMS_URL;
    public static String VIP_URL;
    public static String DAXUE_URL;
    public static String VOA_URL;

    static {
        updateAddress();
    }

    public static void updateAddress() {
        String shortPrefix = "http://" + DOMAIN;
        AI_URL = shortPrefix;
        AIS_URL = shortPrefix;
        AD_SPLASH_URL = shortPrefix;
        M_URL = shortPrefix;
        STATIC2_URL = shortPrefix;
        NEW_DUBBING_PREFIX = shortPrefix;
        API_CN_URL = shortPrefix;
        APIS_URL = shortPrefix;
        APP_URL = shortPrefix;
        APPS_URL = shortPrefix;
        CLASS_URL = shortPrefix;
        CMS_URL = shortPrefix;
        VIP_URL = shortPrefix;
        DAXUE_URL = shortPrefix;
        VOA_URL = shortPrefix;
        API_COM_CN_URL = "http://" + DOMAINLONG;
    }
}
