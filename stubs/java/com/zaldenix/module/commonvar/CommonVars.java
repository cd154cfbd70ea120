/**
 * Stand-in for the shared-variables module: holds the server domains the host sets.
 */
package com.zaldenix.module.commonvar;

public class CommonVars {
    public static String domain;
    public static String domainLong;
}
