/**
 * Stand-in for the YouDao ad SDK's OAID holder: records that init ran and the id it is given.
 */
package com.youdao.sdk.common;

import android.content.Context;

public class OAIDHelper {
    private static final OAIDHelper INSTANCE = new OAIDHelper();
    public Context context;
    public String oaid;

    public static OAIDHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context c) {
        context = c;
    }

    public void setOAID(String id) {
        oaid = id;
    }
}
