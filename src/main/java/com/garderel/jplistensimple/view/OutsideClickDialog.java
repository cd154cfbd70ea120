/*
 * Catches touches that land outside the dialog's window, dismisses the dialog, and then calls the
 * subclass hook. All other touches go to Dialog's normal handling.
 */
package com.garderel.jplistensimple.view;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dialog that closes on a touch outside its window and then tells the subclass through
 * onTouchOutside().
 */
public abstract class OutsideClickDialog extends Dialog {

    public OutsideClickDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View decor = getWindow().getDecorView();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // An outside touch is detected in two ways: an ACTION_OUTSIDE from the window, or an
        // ACTION_DOWN whose coordinates fall beyond the decor view's bounds, such as (-10, -10).
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE || (event.getAction() == MotionEvent.ACTION_DOWN
                && (x < 0 || y < 0 || x > decor.getWidth() || y > decor.getHeight()))) {
            // The dialog is dismissed before the hook runs, so onTouchOutside sees it already
            // closing.
            dismiss();
            onTouchOutside();
            return true;
        }
        return super.onTouchEvent(event);
    }

    protected abstract void onTouchOutside();
}
