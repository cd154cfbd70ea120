/**
 * Stand-in for the download module's database manager: records that init ran.
 */
package com.zaldenix.module.dl;

import android.content.Context;

public class BasicDLDBManager {
    public static Context context;

    public static void init(Context c) {
        context = c;
    }
}
