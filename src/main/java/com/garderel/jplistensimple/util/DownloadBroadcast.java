/*
 * Matches the completed download's id against the id DownloadApk saved and, when the file is
 * available, starts the package installer with read access to its content URI.
 */
package com.garderel.jplistensimple.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * On a completed download of DownloadApk's, opens the installer for the downloaded package.
 */
public class DownloadBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // The two defaults differ (-1 and -2), so a missing extra never matches a missing saved
        // id.
        long ours = context.getSharedPreferences(DownloadApk.PREFS, Context.MODE_PRIVATE).getLong(DownloadApk.KEY_ID, -2);
        if (id != ours) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = manager.getUriForDownloadedFile(id);
        // null when the download did not succeed, so nothing is opened.
        if (uri == null) {
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, DownloadApk.MIME);
        // NEW_TASK is needed because a receiver's context is not an activity.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }
}
