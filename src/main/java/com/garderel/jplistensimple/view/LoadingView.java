/*
 * Builds a dialog with no title bar whose content is a centred row of an indeterminate spinner
 * followed by one line of text, which setContent fills.
 */
package com.garderel.jplistensimple.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small waiting dialog: a spinner with a line of text.
 */
public class LoadingView extends Dialog {
    private final TextView mContent;

    public LoadingView(Context context) {
        super(context);
        // This has to be called before setContentView, or the window feature cannot be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // These paddings are raw pixels, not density-scaled values.
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        mContent = new TextView(context);
        mContent.setPadding(32, 0, 0, 0);
        layout.addView(mContent);
        setContentView(layout);
    }

    /**
     * Returns the dialog itself so a call can be chained, as in setContent(text).show().
     */
    public LoadingView setContent(String content) {
        mContent.setText(content);
        return this;
    }
}
