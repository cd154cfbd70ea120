/*
 * Inflates the tips layout as the popup's content and routes its two buttons to a Callback set by
 * the caller. The click handlers only forward the tap, so any closing of the popup is up to the
 * callback.
 */
package com.garderel.jplistensimple.util.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garderel.jplistensimple.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Tells about teen mode: "known" closes it, the other button leads to the teen mode screen.
 */
public class LockTipsPopup extends BasePopupWindow {
    private Callback mCallback;

    public interface Callback {
        void known();

        void jumpTeenagers();
    }

    public LockTipsPopup(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_lock_tips, null);
        setContentView(view);
        view.findViewById(R.id.tv_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.known();
            }
        });
        view.findViewById(R.id.tv_jump_teenagers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.jumpTeenagers();
            }
        });
    }

    /**
     * Call this before either button can be tapped, because both click handlers call mCallback
     * without a null check.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
