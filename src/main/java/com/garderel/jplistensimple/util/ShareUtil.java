package com.garderel.jplistensimple.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.text.TextUtils;

import com.garderel.jplistensimple.R;

/**
 * Shares through Android's share sheet (ACTION_SEND as plain text).
 */
public class ShareUtil {

    /**
     * Shares the title, description and link as text; the images and the item (which a text share
     * has no place for) are left out. The chooser reports the chosen target to callback when given.
     */
    public static void share(Context context, String imgUrl, String title, String weixinDesc, String targetUrl,
                             String item, String iconUrl, IntentSender callback) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, weixinDesc, targetUrl}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? Intent.createChooser(send, title, callback)
                : Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Recommends the app with its store link.
     */
    public static void shareApp(Context context) {
        String appName = context.getString(R.string.my_app_name);
        share(context, null, appName, "推荐你一起来学日语：" + appName,
                "market://details?id=" + context.getPackageName(), null, null, null);
    }
}
