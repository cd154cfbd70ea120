package cn.peldevo.verify;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.peldevo.verify.common.exception.VerifyException;
import cn.peldevo.verify.util.SimUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Entry point of the one-key login: the app hands in the user's privacy choice and the debug flag,
 * asks whether this device can use it and pre-fetches a token at start.
 */
public class FlyVerify {
    // SIM operator codes (MCC+MNC) of China Unicom, the operator WoOneKeyImpl serves.
    private static final List<String> UNICOM = Arrays.asList("46001", "46006", "46009");
    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void setDebugMode(boolean debug) {
        VerifyManager.getInstance().setLogEnabled(debug);
    }

    public static boolean isVerifySupport() {
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return SimUtils.getSimState() == 0 && UNICOM.contains(tm.getSimOperator());
    }

    /**
     * Fetches a token ahead of the auth page so getAccessToken can reuse it. Nothing is read from
     * the device until the user has granted the privacy policy.
     */
    public static void preVerify(final PreVerifyCallback callback) {
        if (!policyGranted) {
            callback.onFailure(new VerifyException(ErrorCode.POLICY_NOT_GRANTED.getCode(), "用户未同意隐私政策"));
            return;
        }
        // The app is known to the operator by its package name; no secret is configured.
        WoOneKeyImpl.getInstance().init(getContext().getPackageName(), null).preGetAccessToken(new ResultCallback<AccessToken>() {
            @Override
            public void onSuccess(AccessToken accessToken) {
                callback.onComplete(null);
            }

            @Override
            public void onFailure(VerifyException verifyException) {
                callback.onFailure(verifyException);
            }
        });
    }

    /**
     * The app never hands this package a Context, so the running application is taken from the
     * process's ActivityThread.
     */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
