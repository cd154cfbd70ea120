/*
 * Drives login, logout, e-mail registration and phone registration through the real activities
 * under Robolectric, with the app's requests answered by a MockWebServer. Each test queues JSON
 * replies with answer before the click that triggers a request, since replies are served in the
 * order queued. It then reads the requests back in arrival order with next to check their query
 * parameters. LoginCompleteEvent and LogoutEvent posts on the default EventBus are collected into
 * events, so tests can check both their order and their absence. Every opened activity is kept in
 * screens so tearDown can destroy it before the server shuts down.
 */
package com.garderel.jplistensimple.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garderel.jplistensimple.LocalServerApplication;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.CompelePerInfoActivity;
import com.garderel.jplistensimple.activity.RegistActivityByEmail;
import com.garderel.jplistensimple.activity.login.LoginActivity;
import com.garderel.jplistensimple.activity.login.QuickRegistrationActivity;
import com.garderel.jplistensimple.activity.login.RegisterActivityByPhone;
import com.garderel.jplistensimple.event.LoginCompleteEvent;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.util.SPUtil;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.garderel.jplistensimple.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and logout, registration by e-mail, registration by phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Taken from LocalServerApplication.startServer in setUp and shut down in tearDown. Every
     * request the activities send in a test is read back from it.
     */
    private MockWebServer server;
    /**
     * A CopyOnWriteArrayList because EventBus delivers on the posting thread by default, which may
     * be a worker thread, while the test thread reads the list inside waitFor.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    /**
     * Filled only by open. tearDown destroys each entry so no activity outlives its test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = LocalServerApplication.startServer();
        // Needed for both onEvent methods to receive posts. The matching unregister in tearDown
        // stops the default bus, which outlives the test, from holding this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // Screens are destroyed before the server shuts down and before the bus is unregistered.
        for (ActivityController<?> c : screens) {
            c.destroy();
        }
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    @Subscribe
    public void onEvent(LoginCompleteEvent event) {
        // Tests index this list by arrival: in the login test the login event is at 0 and the
        // logout event at 1.
        events.add(event);
    }

    @Subscribe
    public void onEvent(LogoutEvent event) {
        events.add(event);
    }

    @Test
    public void loginStoresTheAccountAndLogoutForgetsIt() throws Exception {
        LoginActivity activity = open(LoginActivity.class, null);
        type(activity, R.id.et_username, "tester");
        type(activity, R.id.et_password, "secret1");
        // Queued before the click because the click sends the request. The reply carries uid 1001,
        // VIP status and an amount of 30.
        answer(loginJson(1001, "tester"));
        activity.findViewById(R.id.btn_login).performClick();

        // next takes requests in the order they reached the server, so this is the login request.
        RecordedRequest request = next();
        assertEquals("11001", request.getRequestUrl().queryParameter("protocol"));
        assertEquals("tester", request.getRequestUrl().queryParameter("username"));
        // The password is sent as the MD5 hash of the typed text, not as the text itself.
        assertEquals(MD5.getMD5ofStr("secret1"), request.getRequestUrl().queryParameter("password"));
        // The screen finishes only after the reply is handled, so the toast and stored account are
        // checked after this wait.
        waitFor(activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(events.get(0) instanceof LoginCompleteEvent);
        // A fresh AccountManager still sees user 1001, so the account state does not live in the
        // login screen.
        AccountManager account = AccountManager.newInstance();
        assertEquals(1001, account.getUserId());
        assertEquals("tester", account.getUserName());
        // vipStatus "1" with an expireTime one day ahead counts as VIP.
        assertTrue(account.isVip());
        assertTrue(SPUtil.Instance().loadString("userInfoJson").contains("\"uid\":1001"));
        // The 30 comes from the reply's amount field.
        assertEquals(30, IyuUserManager.getInstance().getCurrentUser().iyubiAmount);

        // Logout posts LogoutEvent as the second event, empties the stored userInfoJson and resets
        // the amount to 0.
        account.logout();
        assertTrue(events.get(1) instanceof LogoutEvent);
        assertFalse(account.isLogin());
        assertEquals("", SPUtil.Instance().loadString("userInfoJson"));
        assertEquals(0, IyuUserManager.getInstance().getCurrentUser().iyubiAmount);

        // an account stored by an earlier run is the account
        SPUtil.Instance().putString("userInfoJson", loginJson(1002, "other"));
        // The same instance reports the uid from JSON written straight to storage after logout, so
        // getUserId reads the stored JSON rather than a cached field.
        assertEquals(1002, account.getUserId());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        LoginActivity activity = open(LoginActivity.class, null);
        // With both fields empty, only the username message shows. The password is checked only
        // once a username is present, and neither check sends a request, as the count of 0
        // confirms.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_username, "tester");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        type(activity, R.id.et_password, "wrong1");
        // A result of 103 makes the screen show the reply's message, stay open, store no account
        // and post no event.
        answer("{\"result\":\"103\",\"message\":\"密码错误\"}");
        activity.findViewById(R.id.btn_login).performClick();
        // Consuming the request confirms it was sent before the test waits for the toast.
        next();
        waitForToast("密码错误");
        assertFalse(activity.isFinishing());
        assertFalse(AccountManager.newInstance().isLogin());
        assertTrue(events.isEmpty());
    }

    @Test
    public void emailRegistrationChecksEachField() {
        RegistActivityByEmail activity = open(RegistActivityByEmail.class, null);
        fillEmailForm(activity, "tester@example.com", "tester", "secret1", "secret1");
        activity.findViewById(R.id.btn_regist).performClick();
        // The agreement box is checked before any field. This click has a valid form and still
        // only gets the agreement toast.
        assertEquals("同意用户隐私协议才可以注册哦！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.cb_choice)).setChecked(true);

        // Each row is email, username, password, repeat, the field expected to carry the error and
        // the expected string resource. In each row every field before the one under test is
        // valid, so the form stops at that field. Examples: "ab" gets the same error as an empty
        // name, an 11-digit number gets the second username error, a 5-character password is
        // refused, and "tester.example" gets the second e-mail error.
        Object[][] cases = {
                {"", "", "", "", R.id.et_userName, R.string.regist_check_username_1},
                {"", "ab", "", "", R.id.et_userName, R.string.regist_check_username_1},
                {"", "13800138000", "", "", R.id.et_userName, R.string.regist_check_username_2},
                {"", "tester", "12345", "", R.id.et_pwd, R.string.regist_check_userpwd_1},
                {"", "tester", "secret1", "secret2", R.id.et_pwd_again, R.string.regist_check_reuserpwd},
                {"", "tester", "secret1", "secret1", R.id.et_email, R.string.regist_check_email_1},
                {"tester.example", "tester", "secret1", "secret1", R.id.et_email, R.string.regist_check_email_2},
        };
        for (Object[] c : cases) {
            fillEmailForm(activity, (String) c[0], (String) c[1], (String) c[2], (String) c[3]);
            EditText field = activity.findViewById((Integer) c[4]);
            // Clearing the error first means the assertion sees only what this click set, not the
            // previous row's error.
            field.setError(null);
            activity.findViewById(R.id.btn_regist).performClick();
            // getError returns a CharSequence that may not be a String, so it is converted before
            // comparing with the resource text.
            assertEquals(activity.getString((Integer) c[5]), String.valueOf(field.getError()));
        }
        // No row reaches the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void emailRegistrationRegistersLogsInAndOpensPersonalInfo() throws Exception {
        RegistActivityByEmail activity = open(RegistActivityByEmail.class, null);
        fillEmailForm(activity, "tester@example.com", "tester", "secret1", "secret1");
        ((CheckBox) activity.findViewById(R.id.cb_choice)).setChecked(true);
        // Two replies are queued, registration first and login second, matching the order the
        // screen sends them. The registration reply has result 111 and uid 1005.
        answer("{\"result\":\"111\",\"uid\":\"1005\",\"username\":\"tester\"}");
        answer(loginJson(1005, "tester"));
        activity.findViewById(R.id.btn_regist).performClick();

        RecordedRequest regist = next();
        assertEquals("11002", regist.getRequestUrl().queryParameter("protocol"));
        assertEquals("tester@example.com", regist.getRequestUrl().queryParameter("email"));
        assertEquals(MD5.getMD5ofStr("secret1"), regist.getRequestUrl().queryParameter("password"));
        waitFor(activity::isFinishing);
        // After registering, the screen starts CompelePerInfoActivity, and its userids extra ends
        // with the new uid.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompelePerInfoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("userids").endsWith(",1005"));

        // The login request uses the same username and password hash. It can complete after the
        // screen has finished, so the test waits for the event before reading the account.
        RecordedRequest login = next();
        assertEquals("tester", login.getRequestUrl().queryParameter("username"));
        assertEquals(MD5.getMD5ofStr("secret1"), login.getRequestUrl().queryParameter("password"));
        waitFor(() -> !events.isEmpty());
        assertEquals(1005, AccountManager.newInstance().getUserId());
    }

    @Test
    public void emailRegistrationTellsOfATakenNameAndAServerError() throws Exception {
        RegistActivityByEmail activity = open(RegistActivityByEmail.class, null);
        fillEmailForm(activity, "tester@example.com", "tester", "secret1", "secret1");
        ((CheckBox) activity.findViewById(R.id.cb_choice)).setChecked(true);
        // A result of 112 shows the regist_userid_exist string, not the reply's message. The
        // screen stays open and no one is logged in.
        answer("{\"result\":\"112\",\"message\":\"用户名已存在\"}");
        activity.findViewById(R.id.btn_regist).performClick();
        next();
        waitForToast(activity.getString(R.string.regist_userid_exist));
        assertFalse(activity.isFinishing());
        assertFalse(AccountManager.newInstance().isLogin());

        // An HTTP 500 with no body leads to the check_network toast instead of a parse of the
        // reply.
        server.enqueue(new MockResponse().setResponseCode(500));
        activity.findViewById(R.id.btn_regist).performClick();
        next();
        waitForToast(activity.getString(R.string.check_network));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void phoneRegistrationRefusesABadAndATakenNumberAndSurvivesAFailedCheck() throws Exception {
        RegisterActivityByPhone activity = open(RegisterActivityByPhone.class, null);
        // A 5-digit number is refused on the device with register_num_illegal, and no request is
        // sent.
        type(activity, R.id.editText_userPhone, "12345");
        activity.findViewById(R.id.get_code).performClick();
        waitForToast(activity.getString(R.string.register_num_illegal));
        assertEquals(0, server.getRequestCount());

        type(activity, R.id.editText_userPhone, "13800138000");
        // A result of "0" for the number check leads to the registered_num toast. The number is
        // sent as userphone.
        answer("{\"result\":\"0\"}");
        activity.findViewById(R.id.get_code).performClick();
        assertEquals("13800138000", next().getRequestUrl().queryParameter("userphone"));
        waitForToast(activity.getString(R.string.registered_num));

        // a corrected number can ask again; a failed check closes the waiting dialog
        type(activity, R.id.editText_userPhone, "13800138001");
        assertTrue(activity.findViewById(R.id.get_code).isEnabled());
        server.enqueue(new MockResponse().setResponseCode(500));
        activity.findViewById(R.id.get_code).performClick();
        next();
        // After the failed check, the get-code button is enabled again and the waiting dialog,
        // read by reflection from waittingDialog, is no longer showing.
        waitFor(() -> activity.findViewById(R.id.get_code).isEnabled());
        assertFalse(((Dialog) ReflectionHelpers.getField(activity, "waittingDialog")).isShowing());
    }

    @Test
    public void phoneRegistrationRefusesAWrongCodeThenRegistersAndLogsIn() throws Exception {
        RegisterActivityByPhone activity = open(RegisterActivityByPhone.class, null);
        type(activity, R.id.editText_userPhone, "13912345678");
        // A result of "1" lets the flow go on: the screen asks for a code and shows
        // register_securitycode_1.
        answer("{\"result\":\"1\"}");
        activity.findViewById(R.id.get_code).performClick();
        next();
        waitForToast(activity.getString(R.string.register_securitycode_1));
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("SMSSDK");
        String msg = log.get(log.size() - 1).msg;
        // The real code is the last four characters of the newest SMSSDK log message.
        String code = msg.substring(msg.length() - 4);
        TextView getCode = activity.findViewById(R.id.get_code);
        // The button text turns into a countdown, digits followed by "s", once a code has been
        // requested.
        waitFor(() -> getCode.getText().toString().matches("\\d+s"));

        ((CheckBox) activity.findViewById(R.id.cb_choice)).setChecked(true);
        // Picks "0000", or "1111" when the real code is "0000", so the wrong code always differs
        // from the real one.
        type(activity, R.id.editText_securityCode, "0000".equals(code) ? "1111" : "0000");
        activity.findViewById(R.id.btn_next).performClick();
        waitForToast(activity.getString(R.string.register_code_false));
        type(activity, R.id.editText_securityCode, code);
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(activity::isFinishing);

        // The intent started by the finished phone screen is opened as QuickRegistrationActivity,
        // which takes the password.
        QuickRegistrationActivity quick = open(QuickRegistrationActivity.class, shadowOf(activity).getNextStartedActivity());
        type(quick, R.id.et_password, "secret1");
        answer("{\"result\":\"111\",\"uid\":\"1010\",\"username\":\"zaldenix00005678\"}");
        answer(loginJson(1010, "zaldenix00005678"));
        quick.findViewById(R.id.btn_finish).performClick();
        // Finishing quick registration starts a second RegisterActivityByPhone, which sends the
        // registration and login requests.
        RegisterActivityByPhone second = open(RegisterActivityByPhone.class, shadowOf(quick).getNextStartedActivity());

        RecordedRequest regist = next();
        String name = regist.getRequestUrl().queryParameter("username");
        assertEquals("11002", regist.getRequestUrl().queryParameter("protocol"));
        assertEquals("13912345678", regist.getRequestUrl().queryParameter("mobile"));
        // The generated username ends with the phone number's last four digits: 13912345678 gives
        // a name ending in 5678.
        assertTrue(name.startsWith("zaldenix") && name.endsWith("5678"));
        waitFor(second::isFinishing);
        Intent started = shadowOf(second).getNextStartedActivity();
        assertEquals(CompelePerInfoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("userids").endsWith(",1010"));

        RecordedRequest login = next();
        // Login uses the generated name together with the hash of the password typed on the quick
        // screen.
        assertEquals(name, login.getRequestUrl().queryParameter("username"));
        assertEquals(MD5.getMD5ofStr("secret1"), login.getRequestUrl().queryParameter("password"));
        waitFor(() -> !events.isEmpty());
        assertEquals(1010, AccountManager.newInstance().getUserId());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume. A null intent gives the
        // activity a default intent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * The id must name an EditText, or the cast throws.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void fillEmailForm(Activity activity, String email, String name, String pwd, String again) {
        type(activity, R.id.et_email, email);
        type(activity, R.id.et_userName, name);
        type(activity, R.id.et_pwd, pwd);
        type(activity, R.id.et_pwd_again, again);
    }

    private static String loginJson(int uid, String name) {
        // expireTime is in seconds and set one day (86400 s) ahead, so the account counts as VIP.
        // For example, a now of 1700000000 s gives 1700086400. The uid is written as a bare
        // number, and the name is not escaped, so it must not contain quotes.
        return "{\"result\":\"101\",\"uid\":" + uid + ",\"username\":\"" + name + "\",\"imgSrc\":\"\",\"vipStatus\":\"1\","
                + "\"expireTime\":" + (System.currentTimeMillis() / 1000 + 86400) + ",\"amount\":30}";
    }

    private void answer(String json) {
        // Each queued reply answers exactly one request, in first-in first-out order.
        server.enqueue(new MockResponse().setBody(json));
    }

    private RecordedRequest next() throws InterruptedException {
        // Waits at most 5 seconds. A null means nothing was sent in time, which fails with "no
        // request came".
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue("no request came", request != null);
        return request;
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so a matching toast that a later one replaced does
        // not count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }}
