/**
 * Stand-in for the download engine: records that init ran and its task limit.
 */
package com.zaldenix.dlex.bizs;

import android.content.Context;

public class DLManager {
    public static Context context;
    public static int maxTask;

    public static void init(Context c, int max) {
        context = c;
        maxTask = max;
    }
}
