/*
 * Gets a one-tap login token through UniAccountHelper and then opens the authorization page.
 * getAccessToken is the entry point. It first drops the cached token if the saved SIM serial no
 * longer matches, then reuses a suitable cached token or calls preGetAccessToken. The listener in
 * preGetAccessToken parses the JSON reply into a TokenData and caches it unless skipCache is set.
 * Both paths end in openAuthPage, which forwards the page result to the caller and dismisses the
 * loading indicator.
 */
package cn.peldevo.verify;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.peldevo.verify.common.exception.VerifyException;
import cn.peldevo.verify.datatype.VerifyResult;
import cn.peldevo.verify.util.CommonUtils2;
import cn.peldevo.verify.util.DeviceUtils;
import cn.peldevo.verify.util.LoadingHelper;
import cn.peldevo.verify.util.SimSerialStore;
import cn.peldevo.verify.util.SimUtils;

import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WoOneKeyImpl extends OneKeyLoginBase {
    /**
     * Lazily created singleton, built under a lock on OneKeyLock.class with a second null check
     * inside getInstance.
     */
    private static WoOneKeyImpl instance;
    /**
     * The callback from the latest getAccessToken call, returned by getCallback.
     */
    private ResultCallback<VerifyResult> callback;
    boolean initialized = false;
    /**
     * Starting value passed to login; getTimeout overwrites it whenever a positive configured
     * value exists.
     */
    public int timeout = 10000;

    private WoOneKeyImpl() {
        this.carrier = "CUXW";
        // Enabling helper logging is wrapped in a catch of Throwable, so a failure there does not
        // stop construction.
        try {
            if (VerifyManager.getInstance().isLogEnabled()) {
                UniAccountHelper.getInstance().setLogEnable(true);
            }
        } catch (Throwable th) {
        }
        VerifyLog.d("Initialize WoOneKeyImpl.");
    }

    public static WoOneKeyImpl getInstance() {
        if (instance == null) {
            synchronized (OneKeyLock.class) {
                if (instance == null) {
                    instance = new WoOneKeyImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public int getTimeout() {
        // Priority is the manager timeout, then the SdkPrefs default, each used only if positive,
        // else the last stored value. For example, manager 0 and default 5000 stores and returns
        // 5000. If both are 0, the result stays 10000 or whatever was stored before.
        int managerTimeout = VerifyManager.getInstance().getTimeout();
        int defaultTimeout = SdkPrefs.getDefaultTimeout();
        if (managerTimeout > 0) {
            this.timeout = managerTimeout;
        } else if (defaultTimeout > 0) {
            this.timeout = defaultTimeout;
        }
        return this.timeout;
    }

    public WoOneKeyImpl init(String appId, String secret) {
        // Only the first call made while appId is empty initializes anything. Later calls return
        // the existing instance unchanged, even with different credentials.
        if (TextUtils.isEmpty(this.appId)) {
            super.init(appId);
            this.appId = appId;
            this.secret = secret;
            VerifyLog.d("Init wo SDK appid: " + appId);
            UniAccountHelper.getInstance().init(context, this.appId, this.secret);
        }
        return instance;
    }

    @Override
    public void finishAuthPage() {
        AuthPageController.getInstance().finishAuthPage();
    }

    @Override
    public void refreshAuthPage() {
        VerifyLog.d("refreshOAuthPage");
        AuthPageController.getInstance().refreshAuthPage();
    }

    @Override
    public void preGetAccessToken(final ResultCallback<AccessToken> resultCallback) {
        VerifyLog.d(getClass() + "preGetAccessToken ");
        if (this.reporter != null) {
            this.reporter.report("CUXW", this.appId, "switch_s");
        }
        // The indicator stays up on success and is dismissed by openAuthPage. Both failure
        // branches below dismiss it directly.
        new LoadingHelper().show();
        // Start time for the request_end duration reported from the listener.
        final long uptimeMillis = SystemClock.uptimeMillis();
        if (this.reporter != null) {
            this.reporter.report("CUXW", this.appId, "switch_e");
            this.reporter.report("CUXW", this.appId, "request_start");
        }
        this.deviceId = CommonUtils2.getDeviceId(this.context);
        DeviceUtils.setSimInfo(null);
        UniAccountHelper.getInstance().login(getTimeout(), new ResultListener() {
            @Override
            public void onResult(String json) {
                int errorCode;
                VerifyLog.d("Wo login response" + json);
                if (WoOneKeyImpl.this.reporter != null) {
                    WoOneKeyImpl.this.reporter.report("CUXW", WoOneKeyImpl.this.appId, "request_end", String.valueOf(SystemClock.uptimeMillis() - uptimeMillis));
                }
                try {
                    JSONObject response = new JSONObject(json);
                    String resultCode = response.optString("resultCode");
                    String resultMsg = response.optString("resultMsg");
                    String resultData = response.optString("resultData");
                    // Only the code "0" counts as success. resultData is a JSON string that is
                    // parsed a second time, and missing fields become an empty string or 0 through
                    // the opt methods.
                    if ("0".equals(resultCode)) {
                        JSONObject data = new JSONObject(resultData);
                        AccessToken tokenData = new TokenData(data.optString("accessCode"), data.optLong("expires"), data.optString("mobile"));
                        tokenData.setAppId(WoOneKeyImpl.this.appId);
                        tokenData.setCarrier(WoOneKeyImpl.this.carrier);
                        // skipCache stops both storing a successful token and clearing the cache
                        // on failure.
                        if (!WoOneKeyImpl.this.skipCache) {
                            VerifyManager.getInstance().setCachedToken(tokenData);
                        }
                        resultCallback.onSuccess(tokenData);
                        return;
                    }
                    // A non-numeric resultCode falls back to the generic inner error. For example,
                    // "1001" stays 1001, while "abc" becomes INNER_OTHER_EXCEPTION_ERR.
                    try {
                        errorCode = Integer.parseInt(resultCode);
                    } catch (Throwable th) {
                        errorCode = ErrorCode.INNER_OTHER_EXCEPTION_ERR.getCode();
                    }
                    if (!WoOneKeyImpl.this.skipCache) {
                        VerifyManager.getInstance().setCachedToken(null);
                    }
                    LoadingHelper.dismiss();
                    resultCallback.onFailure(new VerifyException(errorCode, resultMsg));
                } catch (JSONException e) {
                    if (!WoOneKeyImpl.this.skipCache) {
                        VerifyManager.getInstance().setCachedToken(null);
                    }
                    LoadingHelper.dismiss();
                    resultCallback.onFailure(new VerifyException(ErrorCode.INNER_OTHER_EXCEPTION_ERR.getCode(), CommonUtils2.getErrorMessage(e)));
                }
            }
        });
    }

    public ResultCallback<VerifyResult> getCallback() {
        return this.callback;
    }

    @Override
    public void getAccessToken(final ResultCallback<VerifyResult> resultCallback) {
        VerifyLog.d(getClass() + "getAccessToken ");
        this.callback = resultCallback;
        // The SIM check runs only when getSimState is below 1 and "simserial" is not in the
        // disabled items. An empty saved serial just stores the current one. A different one
        // clears the cached token and saves the new serial, so a token fetched under another SIM
        // is not reused.
        if (SimUtils.getSimState() < 1 && !SdkPrefs.getDisabledItems().contains("simserial")) {
            if (!TextUtils.isEmpty(SimSerialStore.getSavedSerial())) {
                if (!TextUtils.isEmpty(SimSerialStore.getSavedSerial()) && !SimSerialStore.getSavedSerial().equals(DeviceUtils.getSimSerial())) {
                    VerifyManager.getInstance().setCachedToken(null);
                    SimSerialStore.saveSerial(DeviceUtils.getSimSerial());
                }
            } else {
                SimSerialStore.saveSerial(DeviceUtils.getSimSerial());
            }
        }
        // The cached token must be a pre-cache or server-cache token. For example, a token
        // expiring 20 seconds from now fails the margin and triggers a fresh request, while one
        // expiring in 60 seconds is used.
        AccessToken cachedToken = VerifyManager.getInstance().getCachedToken();
        // A cached token is only used while it stays valid for at least another 30 seconds
        if (cachedToken != null && (cachedToken.isPreCache() || cachedToken.isServerCache()) && cachedToken.getExpireTime() - 30000L > System.currentTimeMillis()) {
            VerifyLog.d("getAccessToken use cache, is server cache = " + cachedToken.isServerCache());
            if (this.reporter != null) {
                this.reporter.report("CUXW", this.appId, cachedToken.isServerCache() ? "usc" : "upc", String.valueOf(cachedToken.getExpireTime()));
            }
            // Cache type records the token's source for later reads: 1 for server cache, 2 for
            // pre-cache, and 0 for a freshly requested token.
            SdkPrefs.setCacheType(!cachedToken.isServerCache() ? 2 : 1);
            SdkPrefs.setTokenExpireTime(cachedToken.getExpireTime());
            openAuthPage(resultCallback);
            return;
        }
        VerifyLog.d("getAccessToken No cache, invoke preGetAccessToken firstly.");
        if (this.reporter != null) {
            this.reporter.report("CUXW", this.appId, "no_upc");
        }
        // On failure the error goes straight to the caller and no auth page is opened.
        // preGetAccessToken has already dismissed the indicator by then.
        preGetAccessToken(new ResultCallback<AccessToken>() {
            @Override
            public void onSuccess(AccessToken accessToken) {
                SdkPrefs.setCacheType(0);
                SdkPrefs.setTokenExpireTime(accessToken.getExpireTime());
                WoOneKeyImpl.this.openAuthPage(resultCallback);
            }

            @Override
            public void onFailure(VerifyException verifyException) {
                resultCallback.onFailure(verifyException);
            }
        });
    }

    private void openAuthPage(final ResultCallback<VerifyResult> resultCallback) {
        if (this.reporter != null) {
            this.reporter.report("CUXW", this.appId, "open_authpage_start");
        }
        // Both outcomes notify the caller before dismissing the loading indicator that
        // preGetAccessToken may have left showing.
        AuthPageController.getInstance().openAuthPage(this.context, 2, VerifyManager.getInstance().getUiSettings(), VerifyManager.getInstance().getLandUiSettings(), new ResultCallback<VerifyResult>() {
            @Override
            public void onFailure(VerifyException verifyException) {
                resultCallback.onFailure(verifyException);
                LoadingHelper.dismiss();
            }

            @Override
            public void onSuccess(VerifyResult verifyResult) {
                resultCallback.onSuccess(verifyResult);
                LoadingHelper.dismiss();
            }
        });
    }
}
