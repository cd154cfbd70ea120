/**
 * Stand-in for the SMS verification SDK. No text message is sent: getVerificationCode makes a
 * random four-digit code for the number and writes it to the log (tag "SMSSDK"), where the user
 * of this machine reads it; submitVerificationCode checks a code against it. The registered
 * handlers get each result through afterEvent on the main thread.
 */
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 1;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = 0;
    public static final int RESULT_ERROR = 1;

    private static final List<EventHandler> sHandlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> sCodes = new HashMap<>();
    private static final Random sRandom = new Random();

    public static void registerEventHandler(EventHandler handler) {
        sHandlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        sHandlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format(Locale.US, "%04d", sRandom.nextInt(10000));
        synchronized (sCodes) {
            sCodes.put(country + phone, code);
        }
        Log.i("SMSSDK", "+" + country + " " + phone + " 的验证码: " + code);
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    /**
     * A code is good once: the number must ask for a new one after a right answer.
     */
    public static void submitVerificationCode(String country, String phone, String code) {
        boolean right;
        synchronized (sCodes) {
            right = code.equals(sCodes.get(country + phone));
            if (right) {
                sCodes.remove(country + phone);
            }
        }
        if (right) {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("验证码错误"));
        }
    }

    private static void afterEvent(final int event, final int result, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : sHandlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
