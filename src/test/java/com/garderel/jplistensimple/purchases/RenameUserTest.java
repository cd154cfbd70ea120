/*
 * Tests of the rename screen, where one button serves two steps. First it checks the password with
 * a 11001 request carrying MD5.getMD5ofStr of the typed text, and on success its label changes to
 * 修改用户名. Then it sends the new name as a 10012 request. Length limits are checked locally before
 * either request. A successful rename stores the new name, posts a LoginCompleteEvent and finishes
 * the screen.
 */
package com.garderel.jplistensimple.purchases;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.RefactorUsernameActivity;
import com.garderel.jplistensimple.event.LoginCompleteEvent;
import com.garderel.jplistensimple.manager.AccountManager;
import com.zaldenix.module.toolbox.MD5;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.HttpUrl;

import static com.garderel.jplistensimple.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The password is checked, then the user name is changed. */
@RunWith(RobolectricTestRunner.class)
public class RenameUserTest {
    /**
     * The same account JSON PurchServer stores, reused as a successful password-check reply.
     */
    private static final String ACCOUNT = "{\"result\":\"101\",\"uid\":1001,\"username\":\"alice\",\"amount\":30}";
    private PurchServer server;
    private RefactorUsernameActivity activity;
    private Button button;

    /**
     * Counts LoginCompleteEvent posts while registered; on is public so EventBus can call it.
     */
    public static class Listener {
        int logins;

        @Subscribe
        public void on(LoginCompleteEvent event) {
            logins++;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new PurchServer();
        activity = Robolectric.buildActivity(RefactorUsernameActivity.class).setup().get();
        button = activity.findViewById(R.id.button_login);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * The test types the new name into the password field too, because both steps read that same
     * field.
     */
    private void tap(String text) {
        ((EditText) activity.findViewById(R.id.editText_userPwd)).setText(text);
        button.performClick();
    }

    /**
     * Moves the screen to its second step; the label is polled because the check's reply is
     * handled after the click returns.
     */
    private void verifyPassword() throws InterruptedException {
        server.bodies.put("11001", ACCOUNT);
        tap("secret1");
        waitFor(() -> "修改用户名".equals(button.getText().toString()));
    }

    @Test
    public void passwordLengthAndWrongPassword() throws Exception {
        // Passwords need 6 to 20 characters: 5 and 21 are refused by toast, and no 11001 request
        // is sent.
        tap("12345");
        assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
        tap("123456789012345678901");
        assertEquals("密码不能高于20位", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("11001"));

        server.bodies.put("11001", "{\"result\":\"103\"}");
        tap("wrongpw1");
        HttpUrl url = server.last("11001").getRequestUrl();
        assertEquals("alice", url.queryParameter("username"));
        // The password travels hashed, not as typed.
        assertEquals(MD5.getMD5ofStr("wrongpw1"), url.queryParameter("password"));
        // After a failed check the button keeps its first-step label.
        waitFor(() -> "验证".equals(button.getText().toString()));
        assertEquals("密码验证失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameUpdatesTheAccountAndAnnouncesIt() throws Exception {
        server.bodies.put("10012", "{\"result\":\"121\"}");
        assertEquals("当前用户名：alice", ((TextView) activity.findViewById(R.id.current_username)).getText().toString());
        verifyPassword();
        // Names need 3 to 20 characters: 2 and 21 letters are refused locally, with no 10012
        // request.
        tap("ab");
        assertEquals("用户名不能小于3位", ShadowToast.getTextOfLatestToast());
        tap("abcdefghijklmnopqrstu");
        assertEquals("用户名不能高于20位", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("10012"));

        Listener listener = new Listener();
        // Registered only around the rename so the count covers that request alone; finally
        // unregisters even when an assertion fails, keeping the default bus free for other tests.
        EventBus.getDefault().register(listener);
        try {
            tap("alice2");
            HttpUrl url = server.last("10012").getRequestUrl();
            assertEquals("1001", url.queryParameter("uid"));
            assertEquals("alice", url.queryParameter("oldUsername"));
            assertEquals("alice2", url.queryParameter("username"));
            waitFor(activity::isFinishing);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals("修改用户名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("alice2", AccountManager.newInstance().getUserName());
        // Exactly one event for one rename.
        assertEquals(1, listener.logins);
    }

    @Test
    public void takenNameAsksForAnother() throws Exception {
        // With this reply the screen stays on step two and the stored name is unchanged.
        server.bodies.put("10012", "{\"result\":\"000\"}");
        verifyPassword();
        tap("bob");
        waitFor(() -> "修改用户名".equals(button.getText().toString()));
        assertEquals("修改失败，用户名已被占用，请再换一个呦！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("alice", AccountManager.newInstance().getUserName());
    }
}
