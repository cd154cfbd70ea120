/*
 * Single static factory that builds, but does not show, a CustomDialog using the dialog style and
 * the waiting layout.
 */
package com.garderel.jplistensimple.view;

import android.content.Context;

import com.garderel.jplistensimple.R;

public class WaittingDialog {

    /**
     * A "please wait" dialog, not yet shown.
     */
    public static CustomDialog showDialog(Context context) {
        CustomDialog dialog = new CustomDialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_waitting);
        // A touch outside does not close this dialog, so the caller owns both show() and
        // dismiss().
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
