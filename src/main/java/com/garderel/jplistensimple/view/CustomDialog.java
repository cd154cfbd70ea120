package com.garderel.jplistensimple.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain themed dialog; callers give it its content view.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
