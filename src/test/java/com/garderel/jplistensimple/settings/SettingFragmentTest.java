/*
 * Robolectric tests that drive the settings screen and the pages its rows open, checking the
 * stored preferences, the intents each click starts and the requests sent to one MockWebServer.
 * That server is started once for the class and shared by every test, so each test queues its
 * reply with enqueue before the click that sends the request, then reads that request back with
 * takeRequest. Work that finishes after an HTTP reply is awaited with waitFor on a toast text or
 * on the activity finishing, not asserted at once. The last test changes static address state and
 * sets the domain back at its end, because those statics outlive a single test in this JVM.
 */
package com.garderel.jplistensimple.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.commonlibrary.CommonConstant;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.LocalServerApplication;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.FeedbackActivity;
import com.garderel.jplistensimple.activity.IniActivity;
import com.garderel.jplistensimple.activity.LockActivity;
import com.garderel.jplistensimple.activity.MyWebActivity;
import com.garderel.jplistensimple.activity.SendBookActivity;
import com.garderel.jplistensimple.activity.SettingActivity;
import com.garderel.jplistensimple.activity.me.CollectedPersonalActivity;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.garderel.jplistensimple.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and the pages its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * Shared across all tests in this class, so its request count keeps growing from test to test;
     * tests compare against a count taken earlier rather than against a fixed number.
     */
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServerApplication.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Every call builds a new SettingActivity through the whole create-to-resume lifecycle with
     * setup(), so a second call reads the stored settings again instead of reusing the first
     * screen's state.
     */
    private static Activity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity takes the oldest launched intent off the shadow's queue. Repeated
     * calls therefore see the launches in the order the clicks made them. If nothing was started,
     * the call fails with a NullPointerException.
     */
    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void autoPlayToggleIsStoredAndLabelled() {
        Activity activity = settings();
        TextView label = activity.findViewById(R.id.setting_tv_auto_play);
        // The row shows "开" while the stored flag is absent or true, and each Robolectric test
        // starts with fresh preferences.
        assertEquals("开", label.getText().toString());

        // The row opens a confirm dialog, and only its positive button changes the setting. Idling
        // the main looper then runs any posted work before the label is checked.
        activity.findViewById(R.id.setting_ll_auto_play).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("关", label.getText().toString());
        SharedPreferences setting = RuntimeEnvironment.getApplication().getSharedPreferences("SETTING", Context.MODE_PRIVATE);
        // The default passed here is true, so this only passes if false was actually written under
        // "sentence_auto_play".
        assertFalse(setting.getBoolean("sentence_auto_play", true));
        // A freshly built screen shows "关", which proves the label comes from the stored value and
        // not from the first screen's memory.
        assertEquals("关", ((TextView) settings().findViewById(R.id.setting_tv_auto_play)).getText().toString());
    }

    @Test
    public void rowsOpenTheirPages() {
        // Every click is followed by one startedClass call, so each assert pops exactly the intent
        // from its own click. Adding a click without reading its intent would shift every check
        // after it.
        Activity activity = settings();
        activity.findViewById(R.id.rl_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), startedClass(activity));
        activity.findViewById(R.id.rl_judge).performClick();
        assertEquals(SendBookActivity.class.getName(), startedClass(activity));
        activity.findViewById(R.id.me_ll_lock).performClick();
        assertEquals(LockActivity.class.getName(), startedClass(activity));
        activity.findViewById(R.id.me_rl_ysj).performClick();
        assertEquals(CollectedPersonalActivity.class.getName(), startedClass(activity));
        activity.findViewById(R.id.me_rl_thrid_list).performClick();
        // The third-party list row passes its page title and URL as extras. This same intent is
        // used below to build the page.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("第三方信息共享清单", web.getStringExtra("title"));

        // The page is built from the launched intent, so it must show the "title" extra in its
        // toolbar and load the "url" extra into its WebView.
        Activity page = Robolectric.buildActivity(MyWebActivity.class, web).setup().get();
        assertEquals("第三方信息共享清单", ((TextView) page.findViewById(R.id.toolbar_iv_title)).getText().toString());
        assertEquals(web.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The contact row asks for confirmation first, and only the positive button leads to the
        // ACTION_DIAL intent checked below.
        activity.findViewById(R.id.rl_message_me).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        activity.findViewById(R.id.toolbar_iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendBookOffersTheMarketLink() {
        Activity activity = Robolectric.buildActivity(SendBookActivity.class).setup().get();
        activity.findViewById(R.id.btn_send_book).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market link is built from the running package name, so it stays correct for any
        // application id.
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
    }

    @Test
    public void collectedInfoShowsStoredCounts() {
        // commit writes synchronously, so the values are stored before the activity reads them.
        // The clipboard count is never set and is expected to show 0.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.SP_COLLECTED_PERSONAL, Context.MODE_PRIVATE)
                .edit().putInt(Constant.SP_KEY_OAID, 3).putInt(Constant.SP_KEY_SJH, 1).commit();
        Activity activity = Robolectric.buildActivity(CollectedPersonalActivity.class).setup().get();
        StringBuilder text = new StringBuilder();
        // Only direct TextView children of ll_collected are joined, one per line. The full text is
        // passed as the first assert's message, so a failure shows everything that was listed.
        android.view.ViewGroup list = activity.findViewById(R.id.ll_collected);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView) {
                text.append(((TextView) list.getChildAt(i)).getText()).append('\n');
            }
        }
        assertTrue(text.toString(), text.toString().contains("设备标识符（OAID）：已收集3次"));
        assertTrue(text.toString().contains("手机号：已收集1次"));
        assertTrue(text.toString().contains("剪切板：已收集0次"));
    }

    @Test
    public void feedbackChecksTextAndSendsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // With empty content the page must show a toast and send nothing, which is why the request
        // count is compared before and after.
        int before = server.getRequestCount();
        activity.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.getRequestCount());

        ((TextView) activity.findViewById(R.id.et_feedback_content)).setText("希望增加N1听力");
        ((TextView) activity.findViewById(R.id.et_feedback_contact)).setText("qq12345");
        // The reply must be queued before the click because MockWebServer hands out queued replies
        // in order. A result of "1" is the success case here.
        server.enqueue(new MockResponse().setBody("{\"result\":\"1\",\"message\":\"ok\"}"));
        activity.findViewById(R.id.btn_feedback_submit).performClick();
        // takeRequest returns null if nothing arrives within 5 seconds, and the next line would
        // then fail with a NullPointerException.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("91001", request.getRequestUrl().queryParameter("protocol"));
        // The body is form-encoded, so it is URL-decoded before the Chinese content and the other
        // fields are matched as plain text.
        String body = java.net.URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.contains("content=希望增加N1听力") && body.contains("contact=qq12345") && body.contains("uid=0"));
        // The reply is handled asynchronously, so the test waits for the page to finish before it
        // reads the success toast.
        waitFor(activity::isFinishing);
        assertEquals("提交成功，感谢您的反馈!", ShadowToast.getTextOfLatestToast());

        Activity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) again.findViewById(R.id.et_feedback_content)).setText("再来一条");
        // A result of "0" counts as failure: the server's message "fail" is shown as the toast and
        // the page stays open.
        server.enqueue(new MockResponse().setBody("{\"result\":\"0\",\"message\":\"fail\"}"));
        again.findViewById(R.id.btn_feedback_submit).performClick();
        // The request is taken off the server even though it is not checked, so the server stays
        // in step with the next test's replies.
        server.takeRequest(5, TimeUnit.SECONDS);
        waitFor(() -> "fail".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void hostUpdateWithSamePairOnlyReports() throws Exception {
        Activity activity = settings();
        String address = LocalServerApplication.ADDRESS;
        // Both addresses equal the current one, so the update only reports success and starts no
        // restart activity.
        server.enqueue(new MockResponse().setBody("{\"short1\":\"" + address + "\",\"short2\":\"" + address + "\"}"));
        activity.findViewById(R.id.me_ll_host).performClick();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/getDomain.jsp", request.getRequestUrl().encodedPath());
        waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void hostUpdateWithNewPairRebuildsAndRestarts() throws Exception {
        Activity activity = settings();
        // The new short and long hosts differ from the current ones, so the app stores them and
        // restarts.
        server.enqueue(new MockResponse().setBody("{\"short1\":\"new.host:81\",\"short2\":\"long.host:82\"}"));
        activity.findViewById(R.id.me_ll_host).performClick();
        server.takeRequest(5, TimeUnit.SECONDS);
        waitFor(() -> "更新成功，正在重启app".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("http://new.host:81/v2/api.zaldenix?protocol=91001", Constant.feedBackUrl);
        assertEquals("http://new.host:81/management/getHomePage.jsp?", Constant.Tongji_Speak);
        assertEquals("http://new.host:81/mobile/android/dajia/islatest.plain", Constant.IS_LATEST);
        SharedPreferences address = activity.getSharedPreferences("SERVER_ADDRESS", Context.MODE_PRIVATE);
        assertEquals("new.host:81", address.getString("ADDRESS", null));
        assertEquals("long.host:82", address.getString("ADDRESS_LONG", null));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(IniActivity.class.getName(), restart.getComponent().getClassName());
        // The restart must clear the task, so this checks the FLAG_ACTIVITY_CLEAR_TASK bit in the
        // intent's flags.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // later tests of this JVM start on the test server again
        CommonConstant.DOMAIN = LocalServerApplication.ADDRESS;
        HttpRetrofitManager.updateManager();
    }
}
