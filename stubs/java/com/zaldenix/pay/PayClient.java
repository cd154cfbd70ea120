/*
 * Stand-in for the payment SDK (WeChat Pay, Alipay and UnionPay checkout) that the app's orders
 * are paid through. No payment service is reachable here, so every payment answers unpaid; only a
 * test may switch the answer to paid, to check what the app does with a paid order.
 */
package com.zaldenix.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayClient {

    public interface PayListener {
        void onPayResult(boolean paid);
    }

    private static boolean sPaidForTest = false;

    /** For tests only: makes the following payments answer paid (true) or unpaid (false). */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    /**
     * Pays {@code price} yuan for {@code subject} with the given method (0 WeChat, 1 Alipay,
     * 2 UnionPay); the answer comes back on the main thread.
     */
    public static void pay(Activity activity, int payMethod, String subject, String price, final PayListener listener) {
        final boolean paid = sPaidForTest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(paid);
            }
        });
    }
}
