// Stand-in for BasePopup's razerdp.basepopup.BasePopupWindow (the popup library): a plain
// PopupWindow that shows itself in the middle of the screen in front.
package razerdp.basepopup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Unlike the BasePopup library's BasePopupWindow, which holds its own PopupWindow instead of
 * extending it, this stub is itself a PopupWindow, so PopupWindow methods called on it act on the
 * popup directly.
 */
public abstract class BasePopupWindow extends PopupWindow {
    private final Context mContext;

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows on the given activity, or, for another context, on the next activity that comes to
     * the front.
     */
    public void showPopupWindow() {
        if (mContext instanceof Activity) {
            showOn((Activity) mContext);
            return;
        }
        final Application app = (Application) mContext.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                app.unregisterActivityLifecycleCallbacks(this);
                showOn(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void showOn(final Activity activity) {
        final View decor = activity.getWindow().getDecorView();
        // Runs once the window is attached.
        decor.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    showAtLocation(decor, Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }
}
