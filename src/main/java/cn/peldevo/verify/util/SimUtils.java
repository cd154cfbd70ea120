package cn.peldevo.verify.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.peldevo.verify.FlyVerify;

public class SimUtils {

    /**
     * 0 when the SIM card is ready, 1 when it is absent or not usable.
     */
    public static int getSimState() {
        TelephonyManager tm = (TelephonyManager) FlyVerify.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY ? 0 : 1;
    }
}
