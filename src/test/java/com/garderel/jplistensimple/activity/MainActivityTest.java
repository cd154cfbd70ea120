/*
 * Exercises MainActivity under Robolectric, with a MainTestServer whose bodies map sets the reply
 * for each endpoint and whose last method returns the latest matching request. Each test calls
 * start, which destroys any previous controller before building a new activity. Tests can
 * therefore restart the screen to see what it stored in preferences. The tests cover tab
 * switching, double back to exit, the teen-mode popup, the rating dialog after many opens and the
 * version check that queues an APK download. shownDialog finds a showing dialog by its text.
 */
package com.garderel.jplistensimple.activity;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.example.oralshow.fragment.OralPageFragment;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.jps.fragment.HomeLessonFragment;
import com.garderel.jplistensimple.activity.login.LoginActivity;
import com.garderel.jplistensimple.adapter.BottomNaviAdapter;
import com.garderel.jplistensimple.fragment.ImmocFragment;
import com.garderel.jplistensimple.fragment.MeFragment;
import com.garderel.jplistensimple.fragment.PortalPage21_02Fragment;
import com.garderel.jplistensimple.rank.RankActivity;
import com.garderel.jplistensimple.util.DownloadBroadcast;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.view.CustomDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.garderel.jplistensimple.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, back to exit, teen-mode tips, rating dialog and version check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A new server per test, stopped in tearDown after the activity is destroyed.
     */
    private MainTestServer server;
    private ActivityController<MainActivity> controller;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new MainTestServer();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Destroys the previous activity first, so only one MainActivity is live. A second start in a
     * test rebuilds it against the stored preferences.
     */
    private MainActivity start() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @Test
    public void tabsShowTheirPagesAndBackTwiceExits() {
        MainActivity activity = start();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Tabs and page classes are paired by index. navigation_find shows MeFragment and
        // navigation_home shows PortalPage21_02Fragment.
        int[] tabs = {R.id.navigation_game, R.id.navigation_imooc, R.id.navigation_oralShow,
                R.id.navigation_find, R.id.navigation_home};
        Class<?>[] pages = {HomeLessonFragment.class, ImmocFragment.class, OralPageFragment.class,
                MeFragment.class, PortalPage21_02Fragment.class};
        for (int i = 0; i < tabs.length; i++) {
            navigation.setSelectedItemId(tabs[i]);
            // The page is read from the adapter at the pager's current item, so this checks that
            // each selection also moved the pager.
            assertTrue(pages[i].isInstance(((BottomNaviAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())));
        }
        // One start counts as one open.
        assertEquals(1, SPUtil.Instance().loadInt("OPEN_APP_COUINT"));

        // The clock is moved 2 s ahead before the first press. The first press only shows
        // toast_exit; a second press 1000 ms later finishes the activity.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.toast_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockTipsPopupOpensTeenModeAndIsNotShownAgain() {
        MainActivity activity = start();
        // The teen-mode popup is shown as soon as the screen starts.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_jump_teenagers).performClick();
        assertFalse(popup.isShowing());
        // After the jump, SHOW is stored as 0; the default of 1 applies only when the key is
        // missing.
        assertEquals(0, app.getSharedPreferences("TEENAGERS", Context.MODE_PRIVATE).getInt("SHOW", 1));
        Intent lock = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());

        // Clicking the switch on LockActivity stores LOCK as true and changes the label to
        // lock_state_on.
        LockActivity lockActivity = Robolectric.buildActivity(LockActivity.class, lock).setup().get();
        lockActivity.findViewById(R.id.btn_lock_switch).performClick();
        assertTrue(app.getSharedPreferences("TEENAGERS", Context.MODE_PRIVATE).getBoolean("LOCK", false));
        assertEquals(app.getString(R.string.lock_state_on),
                ((TextView) lockActivity.findViewById(R.id.tv_lock_state)).getText().toString());

        start();
        // After a restart, the latest popup is still the old one, so no popup is shown once SHOW
        // is 0.
        assertSame(popup, shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void knownClosesTheTips() {
        start();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_known).performClick();
        assertFalse(popup.isShowing());
        // Closing the popup with tv_known also stores SHOW as 0.
        assertEquals(0, app.getSharedPreferences("TEENAGERS", Context.MODE_PRIVATE).getInt("SHOW", 1));
    }

    @Test
    public void meTabEntriesOpenTheirScreens() {
        MainActivity activity = start();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_find);
        // With no user logged in, both tv_me_rename and tv_me_login open LoginActivity.
        assertEquals(app.getString(R.string.me_not_login),
                ((TextView) activity.findViewById(R.id.tv_me_user)).getText().toString());
        int[] entries = {R.id.tv_me_setting, R.id.tv_me_rank, R.id.tv_me_vip, R.id.tv_me_rename, R.id.tv_me_login};
        Class<?>[] screens = {SettingActivity.class, RankActivity.class, VipCenterActivity.class,
                LoginActivity.class, LoginActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void ratingDialogAfterMoreThanTwentyOpens() {
        // An open count of 21 is above the threshold of 20, so starting the screen shows the
        // CustomDialog with the rating text.
        SPUtil.Instance().putInt("OPEN_APP_COUINT", 21);
        MainActivity activity = start();
        Dialog dialog = shownDialog(CustomDialog.class, R.id.tv_dialog_content);
        // Accepting opens a market URI for this package, sets IS_MARKET and resets the open count
        // to 0.
        dialog.findViewById(R.id.btn_dialog_yes).performClick();

        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
        assertTrue(SPUtil.Instance().loadBoolean("IS_MARKET"));
        assertEquals(0, SPUtil.Instance().loadInt("OPEN_APP_COUINT"));
    }

    @Test
    public void versionCheckOffersDownloadOrSaysUpToDate() throws Exception {
        String apk = "http://" + com.garderel.jplistensimple.LocalServerApplication.ADDRESS + "/apk/new.apk";
        // The reply is the version-check text. The part after "||" is the APK URL that the
        // download must use.
        server.bodies.put(MainTestServer.IS_LATEST, "NO,46,4.1.0||" + apk);
        start();
        // The app reports its own version as 45 in the version parameter.
        assertEquals("45", server.last(MainTestServer.IS_LATEST).getRequestUrl().queryParameter("version"));
        waitFor(() -> shownDialog(AlertDialog.class, android.R.id.message) != null);
        shownDialog(AlertDialog.class, android.R.id.message).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the button click finish before the
        // download is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id is stored under DOWNLOAD_APK's key "id". -1 would find no request.
        long id = app.getSharedPreferences("DOWNLOAD_APK", Context.MODE_PRIVATE).getLong("id", -1);
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals(apk, shadowOf(request).getUri().toString());
        assertEquals("大家的日语4.1.0", shadowOf(request).getTitle().toString());
        // A DownloadBroadcast is registered for ACTION_DOWNLOAD_COMPLETE.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                .get(0) instanceof DownloadBroadcast);

        server.bodies.put(MainTestServer.IS_LATEST, "YES");
        // Clearing the shown dialogs keeps the earlier download dialog from being found after the
        // restart.
        ShadowDialog.reset();
        start();
        waitFor(() -> ShadowToast.showedToast("已经是最新版了!"));
        assertEquals(null, shownDialog(AlertDialog.class, android.R.id.message));
    }

    /** The showing dialog of this type whose view textId holds one of the main screen's texts. */
    private static <T extends Dialog> T shownDialog(Class<T> type, int textId) {
        // Skips dialogs that are hidden or of another type. Dialogs without the text view give
        // null and are skipped too.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.isShowing() && type.isInstance(dialog) ? dialog.findViewById(textId) : null;
            // Matches either the rating dialog, whose text starts with "送书啦", or the download
            // question.
            if (text != null && (text.getText().toString().startsWith("送书啦") || text.getText().toString().equals("是否要下载新版本？"))) {
                return type.cast(dialog);
            }
        }
        // Returning null rather than throwing lets callers use this inside waitFor conditions.
        return null;
    }
}
