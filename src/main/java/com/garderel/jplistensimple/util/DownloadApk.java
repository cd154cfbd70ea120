/*
 * Queues the package download with DownloadManager and saves it as fileName.apk in the app's
 * external downloads folder. The returned download id is stored in preferences so that
 * DownloadBroadcast can recognise the completion event.
 */
package com.garderel.jplistensimple.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads a new version of the app through the system's DownloadManager; DownloadBroadcast
 * installs it once it is complete.
 */
public class DownloadApk {
    static final String PREFS = "DOWNLOAD_APK";
    static final String KEY_ID = "id";
    static final String MIME = "application/vnd.android.package-archive";

    public static void download(Context context, String fileName, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setMimeType(MIME);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        // Only one id is kept, so a later download overwrites it and only the latest download's
        // completion opens the installer.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_ID, id).apply();
    }
}
