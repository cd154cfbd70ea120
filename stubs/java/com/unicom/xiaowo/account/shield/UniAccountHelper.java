// Stand-in for the operator login SDK's UniAccountHelper (China Unicom one-key login): login
// answers from this device's SIM as the operator would: a fresh access code with its lifetime in
// seconds and the masked number when a ready China Unicom SIM is present, a failure otherwise.
package com.unicom.xiaowo.account.shield;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class UniAccountHelper {
    private static final List<String> OPERATOR = Arrays.asList("46001", "46006", "46009");
    private static UniAccountHelper instance;
    private Context context;
    private String appId;
    private String secret;
    private boolean logEnable;

    public static synchronized UniAccountHelper getInstance() {
        if (instance == null) {
            instance = new UniAccountHelper();
        }
        return instance;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void init(Context context, String appId, String secret) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.secret = secret;
    }

    /**
     * In this stub timeoutMs is ignored and the listener is called before login returns, whereas
     * the operator SDK answers only after asking the operator's server over the network within
     * that timeout.
     */
    public void login(int timeoutMs, ResultListener listener) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        JSONObject result = new JSONObject();
        try {
            if (tm.getSimState() == TelephonyManager.SIM_STATE_READY && OPERATOR.contains(tm.getSimOperator())) {
                String number = tm.getLine1Number();
                String mobile = "";
                if (number != null && number.length() >= 11) {
                    number = number.substring(number.length() - 11);
                    mobile = number.substring(0, 3) + "****" + number.substring(7);
                }
                JSONObject data = new JSONObject();
                data.put("accessCode", UUID.randomUUID().toString());
                data.put("expires", 3600);
                data.put("mobile", mobile);
                result.put("resultCode", "0").put("resultMsg", "成功").put("resultData", data);
            } else {
                result.put("resultCode", "1").put("resultMsg", "未检测到联通SIM卡");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (logEnable) {
            Log.d("UniAccountHelper", result.toString());
        }
        listener.onResult(result.toString());
    }
}
