/**
 * Stand-in for the Yd ad SaaS configuration: records that init ran and its app id.
 */
package com.yd.saas.ydsdk.manager;

import android.content.Context;

public class YdConfig {
    private static final YdConfig INSTANCE = new YdConfig();
    public Context context;
    public String appId;

    public static YdConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context c, String id) {
        context = c;
        appId = id;
    }
}
