package com.zaldenix.module.commonvar;

/**
 * Stand-in for the shared-variables module: holds the server domains the host sets.
 */
public class CommonVars {
    public static String domain;
    public static String domainLong;
}
