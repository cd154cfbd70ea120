/**
 * Stand-in for the privacy module's setup entry: records the agreement and policy URLs.
 */
package com.zaldenix.module.privacy;

import android.content.Context;

public class IPrivacy {
    public static Context context;
    public static String userAgreementUrl;
    public static String privacyPolicyUrl;
    public static String privacyUrl;
    public static String usageUrl;

    public static void init(Context c, String agreementUrl, String policyUrl) {
        context = c;
        userAgreementUrl = agreementUrl;
        privacyPolicyUrl = policyUrl;
    }

    public static void setPrivacyUsageUrl(String privacy, String usage) {
        privacyUrl = privacy;
        usageUrl = usage;
    }
}
