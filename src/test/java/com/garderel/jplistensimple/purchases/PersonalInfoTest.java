/*
 * Tests of the personal-info form against PurchServer. Opening the screen for user 1001 sends a
 * profile request (20002) and a location lookup, and their replies fill the gender, age, identity
 * and region labels. Each row opens a dialog with scroll pickers that the test drags with raw
 * touch events. Submit sends a 99010 request. Its reply either finishes the screen and records the
 * user as done, or shows the server's message and leaves the screen open.
 */
package com.garderel.jplistensimple.purchases;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.CompelePerInfoActivity;
import com.garderel.jplistensimple.util.SharedDaoHleper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import okhttp3.HttpUrl;

import static com.garderel.jplistensimple.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The personal-info form is filled from the server, picked with the pickers and submitted. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    private PurchServer server;

    @Before
    public void setUp() throws Exception {
        server = new PurchServer();
        // Defaults: a profile carrying only gender 0 and a location reply with infocode 10044 but
        // no place; tests replace these before calling open.
        server.bodies.put("20002", "{\"result\":\"211\",\"gender\":\"0\"}");
        server.bodies.put(PurchServer.LOCATION, "{\"result\":\"200\",\"infocode\":\"10044\"}");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private CompelePerInfoActivity open() throws InterruptedException {
        CompelePerInfoActivity a = Robolectric.buildActivity(CompelePerInfoActivity.class,
                new Intent().putExtra("userids", "1001")).setup().get();
        // The returned requests are discarded; the calls only ensure both start-up requests were
        // made before the test goes on.
        server.last("20002");
        server.last(PurchServer.LOCATION);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens a row's picker dialog, drags each picker up by the given rows and confirms. */
    private static void pick(Activity a, int row, int... rowsUp) {
        a.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // At most two pickers per dialog, so rowsUp may hold one or two values.
        int[] pickers = {R.id.pick1, R.id.pick2};
        for (int i = 0; i < rowsUp.length; i++) {
            // A row is taken as 40 dp and converted to pixels by density; for example, 3 rows at
            // density 1.5 is a 180-pixel upward drag.
            drag(dialog.findViewById(pickers[i]), rowsUp[i] * 40 * a.getResources().getDisplayMetrics().density);
        }
        // Confirming copies the picked values into the row's label.
        dialog.findViewById(R.id.conferm).performClick();
    }

    private static void drag(View v, float up) {
        long t = SystemClock.uptimeMillis();
        // Down at y=400, then a move and an up at 400 minus the distance, spaced one second apart.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 400 - up, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 400 - up, 0));
    }

    @Test
    public void fieldsComeFromTheServerAndUnplacedRegionFallsBack() throws Exception {
        // The profile has no region and the location reply keeps its 10044 default with no place,
        // so the region label is expected to show 北京市 东城区. Server gender 1 is shown as 男.
        server.bodies.put("20002", "{\"result\":\"211\",\"gender\":\"1\",\"age\":\"90s\",\"occupation\":\"大学生\"}");
        CompelePerInfoActivity a = open();
        waitFor(() -> "大学生".equals(text(a, R.id.txt_identity))
                && "北京市 东城区".equals(text(a, R.id.txt_region)));
        assertEquals("男", text(a, R.id.txt_gender));
        assertEquals("90s", text(a, R.id.txt_age));
        assertEquals("1001", server.last("20002").getRequestUrl().queryParameter("id"));
    }

    @Test
    public void pickersSetTheLabelsAndSubmitSendsThem() throws Exception {
        // A location reply with infocode 10000 and a place, which the region label is expected to
        // take over.
        server.bodies.put(PurchServer.LOCATION,
                "{\"result\":\"200\",\"infocode\":\"10000\",\"province\":\"上海市\",\"city\":\"徐汇区\"}");
        server.bodies.put("99010", "{\"result\":\"200\"}");
        CompelePerInfoActivity a = open();
        waitFor(() -> "上海市 徐汇区".equals(text(a, R.id.txt_region)));

        // Drags start from the values loaded above: gender one row gives 女, age two rows gives
        // 90s, region three and one rows gives 江苏省 苏州市, and identity three rows gives 大学生.
        pick(a, R.id.rl_gender, 1);
        pick(a, R.id.rl_age, 2);
        pick(a, R.id.rl_region, 3, 1);
        pick(a, R.id.rl_identity, 3);
        assertEquals("女", text(a, R.id.txt_gender));
        assertEquals("90s", text(a, R.id.txt_age));
        assertEquals("江苏省 苏州市", text(a, R.id.txt_region));
        assertEquals("大学生", text(a, R.id.txt_identity));

        a.findViewById(R.id.submit).performClick();
        HttpUrl url = server.last("99010").getRequestUrl();
        assertEquals("1001", url.queryParameter("uid"));
        // The gender label 女 is sent as 2.
        assertEquals("2", url.queryParameter("gender"));
        assertEquals("90s", url.queryParameter("age"));
        // Chinese values are still encoded after queryParameter's own decoding, so they are
        // decoded once more here.
        assertEquals("江苏省", URLDecoder.decode(url.queryParameter("province"), "UTF-8"));
        assertEquals("苏州市", URLDecoder.decode(url.queryParameter("city"), "UTF-8"));
        assertEquals("大学生", URLDecoder.decode(url.queryParameter("occupation"), "UTF-8"));
        waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful submit stores the uid in shared storage; the refused case below expects an
        // empty string there.
        assertEquals("1001", SharedDaoHleper.getPerSonalInfoUsers());
    }

    @Test
    public void refusedSubmitShowsTheServersMessage() throws Exception {
        // The server refuses with a message that the screen must show as a toast while staying
        // open.
        server.bodies.put("99010", "{\"result\":\"0\",\"message\":\"请选择职业\"}");
        CompelePerInfoActivity a = open();
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> "请选择职业".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("", SharedDaoHleper.getPerSonalInfoUsers());
    }
}
