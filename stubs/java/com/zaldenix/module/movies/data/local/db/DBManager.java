/**
 * Stand-in for the movies module's database manager: records that init ran.
 */
package com.zaldenix.module.movies.data.local.db;

import android.content.Context;

public class DBManager {
    public static Context context;

    public static void init(Context c) {
        context = c;
    }
}
