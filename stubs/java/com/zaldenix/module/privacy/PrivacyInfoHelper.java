/**
 * Stand-in for the privacy module's consent holder: records whether the user approved.
 */
package com.zaldenix.module.privacy;

import android.content.Context;

public class PrivacyInfoHelper {
    private static final PrivacyInfoHelper INSTANCE = new PrivacyInfoHelper();
    public static Context context;
    public boolean approved;

    public static void init(Context c) {
        context = c;
    }

    public static PrivacyInfoHelper getInstance() {
        return INSTANCE;
    }

    public void putApproved(boolean b) {
        approved = b;
    }
}
