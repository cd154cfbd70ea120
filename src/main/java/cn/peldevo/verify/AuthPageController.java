/*
 * A singleton keeps what openAuthPage is given (operator, portrait and landscape settings,
 * callback) and then starts AuthActivity, which reads these back through getInstance when it
 * builds its views. While the activity lives, the controller's page field points to it, so
 * finishAuthPage and refreshAuthPage can reach it. The number shown and the code sent on confirm
 * come from the token cached in VerifyManager, read again at each refresh. That token must
 * therefore be cached before the page is opened or refreshed.
 */
package cn.peldevo.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.peldevo.verify.common.exception.VerifyException;
import cn.peldevo.verify.datatype.VerifyResult;

/**
 * Opens the auth page for the cached token and hands the user's choice to the callback: confirm
 * gives a VerifyResult (the page stays open until finishAuthPage), cancel a VerifyException.
 */
public class AuthPageController {
    /**
     * Indexed by the operator value given to openAuthPage. Slot 0 is a placeholder so that the
     * values 1 to 3 index the array directly.
     */
    private static final String[] OPERATORS = {"", "中国移动", "中国联通", "中国电信"};
    /**
     * Created lazily by getInstance and shared by the controller methods and AuthActivity.
     */
    private static AuthPageController instance;
    private int operator;
    private UiSettings uiSettings;
    private UiSettings landUiSettings;
    private ResultCallback<VerifyResult> callback;
    /**
     * Set in AuthActivity.onCreate and cleared in its onDestroy. While it is null, finishAuthPage
     * and refreshAuthPage do nothing.
     */
    private AuthActivity page;

    public static AuthPageController getInstance() {
        if (instance == null) {
            // Double-checked creation under the OneKeyLock monitor, the same one VerifyManager
            // uses for its own instance.
            synchronized (OneKeyLock.class) {
                if (instance == null) {
                    instance = new AuthPageController();
                }
            }
        }
        return instance;
    }

    /**
     * @param operator 1 China Mobile, 2 China Unicom, 3 China Telecom
     */
    public void openAuthPage(Context context, int operator, UiSettings uiSettings, UiSettings landUiSettings, ResultCallback<VerifyResult> callback) {
        // These must be stored before startActivity, because the activity reads them from the
        // singleton in onCreate. A second call before the page opens replaces them.
        this.operator = operator;
        this.uiSettings = uiSettings;
        this.landUiSettings = landUiSettings;
        this.callback = callback;
        // FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an Activity, such as
        // the application.
        context.startActivity(new Intent(context, AuthActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void finishAuthPage() {
        if (page != null) {
            page.finish();
        }
    }

    public void refreshAuthPage() {
        if (page != null) {
            page.refresh();
        }
    }

    /**
     * The page itself. It is nested so it can read the controller's private fields.
     */
    public static class AuthActivity extends Activity {
        TextView titleView;
        TextView numberView;
        TextView sloganView;
        Button loginButton;
        Button cancelButton;
        /**
         * Replaced at each refresh, so a confirm sends the code of the token shown last.
         */
        private TokenData token;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            // 24 dp converted to pixels. For example, a density of 2.0 gives 48 px of padding on
            // each side.
            int pad = (int) (24 * getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            titleView = new TextView(this);
            titleView.setTextSize(18);
            numberView = new TextView(this);
            numberView.setTextSize(26);
            numberView.setPadding(0, pad, 0, pad / 2);
            sloganView = new TextView(this);
            sloganView.setTextSize(12);
            loginButton = new Button(this);
            cancelButton = new Button(this);
            root.addView(titleView);
            root.addView(numberView);
            root.addView(sloganView);
            root.addView(loginButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            root.addView(cancelButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            setContentView(root);

            // The listeners read controller.callback when clicked rather than when they are
            // created, so they use whatever callback is stored at that moment.
            final AuthPageController controller = getInstance();
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page stays open after a confirm, and the caller closes it with
                    // finishAuthPage.
                    controller.callback.onSuccess(new VerifyResult(token.getAccessCode(), token.getCarrier()));
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page is finished first, then the failure is reported with the
                    // user-cancel error code.
                    finish();
                    controller.callback.onFailure(new VerifyException(ErrorCode.USER_CANCEL_AUTH.getCode(), "用户取消登录"));
                }
            });
            // Registered before the first refresh, so the controller can reach the page from this
            // point on.
            controller.page = this;
            refresh();
        }

        void refresh() {
            AuthPageController controller = getInstance();
            // Landscape picks landUiSettings and any other orientation picks the portrait
            // settings. The choice is made again at each refresh.
            boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            UiSettings settings = land ? controller.landUiSettings : controller.uiSettings;
            // The cast needs the cached token to be a TokenData, since only that type carries the
            // mobile number and the access code.
            token = (TokenData) VerifyManager.getInstance().getCachedToken();
            titleView.setText(settings.titleText);
            numberView.setText(token.getMobile());
            sloganView.setText("认证服务由" + OPERATORS[controller.operator] + "提供");
            loginButton.setText(settings.loginBtnText);
            cancelButton.setText(settings.cancelText);
        }

        @Override
        protected void onDestroy() {
            AuthPageController controller = getInstance();
            // Clears the pointer only if it still refers to this activity, so a newer page that
            // registered in the meantime is kept.
            if (controller.page == this) {
                controller.page = null;
            }
            super.onDestroy();
        }
    }
}
