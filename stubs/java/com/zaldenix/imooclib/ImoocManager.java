package com.zaldenix.imooclib;

/**
 * Stand-in for the online-course module's manager: holds the app id the host sets.
 */
public class ImoocManager {
    public static String appId;
}
