/**
 * Stand-in for the favourites module's setup entry: records the app id and the type filter.
 */
package com.zaldenix.module.favor;

import android.content.Context;

import java.util.List;

public class BasicFavor {
    public static Context context;
    public static String appId;
    public static List<String> typeFilter;

    public static void init(Context c, String id) {
        context = c;
        appId = id;
    }

    public static void setTypeFilter(List<String> filter) {
        typeFilter = filter;
    }
}
