package cn.peldevo.verify;

import android.content.Context;

import cn.peldevo.verify.datatype.VerifyResult;

/**
 * Base of an operator's one-key login: the app and device facts it works with, and the reporter
 * that logs each step of the flow.
 */
public abstract class OneKeyLoginBase {
    protected String carrier;
    protected String appId;
    protected String secret;
    protected Context context;
    protected boolean skipCache;
    protected String deviceId;
    protected Reporter reporter = new Reporter();

    /**
     * Takes the application context; the subclass keeps the app id with its own credentials.
     */
    protected void init(String appId) {
        this.context = FlyVerify.getContext();
    }

    public abstract int getTimeout();

    public abstract void finishAuthPage();

    public abstract void refreshAuthPage();

    public abstract void preGetAccessToken(ResultCallback<AccessToken> resultCallback);

    public abstract void getAccessToken(ResultCallback<VerifyResult> resultCallback);

    public static class Reporter {
        /**
         * Logs an event of the flow for the operator and app, with an optional value such as a
         * duration or an expiry.
         */
        public void report(String carrier, String appId, String event, String... values) {
            StringBuilder sb = new StringBuilder("event ").append(carrier).append(' ').append(appId).append(' ').append(event);
            for (String value : values) {
                sb.append(' ').append(value);
            }
            VerifyLog.d(sb.toString());
        }
    }
}
