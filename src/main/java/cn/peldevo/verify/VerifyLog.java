package cn.peldevo.verify;

import android.util.Log;

/**
 * Logs under the tag "SecVerify", only while debug mode is on.
 */
public class VerifyLog {
    public static void d(String msg) {
        if (VerifyManager.getInstance().isLogEnabled()) {
            Log.d("SecVerify", msg);
        }
    }
}
