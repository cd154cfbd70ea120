/**
 * Stand-in for the online-course module's manager: holds the app id the host sets.
 */
package com.zaldenix.imooclib;

public class ImoocManager {
    public static String appId;
}
