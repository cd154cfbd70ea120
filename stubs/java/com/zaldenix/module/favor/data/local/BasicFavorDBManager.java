/**
 * Stand-in for the favourites module's database manager: records that init ran.
 */
package com.zaldenix.module.favor.data.local;

import android.content.Context;

public class BasicFavorDBManager {
    public static Context context;

    public static void init(Context c) {
        context = c;
    }
}
