package cn.peldevo.verify.util;

import cn.peldevo.verify.VerifyLog;

/**
 * Marks a login under way, from the token request until the auth page has answered.
 */
public class LoadingHelper {
    private static LoadingHelper showing;

    public void show() {
        showing = this;
        VerifyLog.d("loading show");
    }

    public static void dismiss() {
        if (showing != null) {
            showing = null;
            VerifyLog.d("loading dismiss");
        }
    }
}
