/*
 * Tests of the ranking screen against one TestServer shared by the whole class. Its dispatcher
 * builds each page from the start and total query parameters, or answers 500 while failing is set.
 * Each test opens RankActivity, takes the requests it made from the server's queue in order,
 * checks their paths and parameters, and waits for the list to fill. setUp clears leftover
 * requests and registers the test for login events, so only the current test's requests and
 * prompts are seen.
 */
package com.garderel.jplistensimple.rank;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.TestServer;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.util.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.garderel.jplistensimple.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rankings by type and range, paging, the user's own rank and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {
    /**
     * Started once per class, so its request queue carries over between tests; setUp drains it.
     */
    private static TestServer server;
    /** The server holds 25 ranked users for every ranking; uid 1234 is ranked 7th. */
    private static volatile boolean failing;
    /**
     * Last login event posted while this test was registered; null if none came.
     */
    private LoginEventbus loginAsked;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TestServer() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (failing) {
                    return new MockResponse().setResponseCode(500);
                }
                HttpUrl url = request.getRequestUrl();
                int start = Integer.parseInt(url.queryParameter("start"));
                // Pages stop at user 25: start 20 with total 20 gives end min(25, 40) = 25, so
                // five rows, a short page.
                int end = Math.min(25, start + Integer.parseInt(url.queryParameter("total")));
                StringBuilder rows = new StringBuilder();
                for (int i = start; i < end; i++) {
                    // A comma before every row but the first; row i is named user(i+1) and ranked
                    // i+1.
                    rows.append(i > start ? "," : "").append(row("user" + (i + 1), i + 1));
                }
                // Only uid 1234 gets an own-rank entry, ranked 7; other uids get JSON null.
                String mine = "1234".equals(url.queryParameter("uid")) ? row("tester", 7) : "null";
                return new MockResponse().setBody("{\"result\":1,\"data\":[" + rows + "],\"mine\":" + mine + "}");
            }
        };
    }

    private static String row(String name, int ranking) {
        // Every row carries the same figures (count 3, scores 250, totalTest 10, totalRight 8),
        // which the score labels are checked against.
        return "{\"name\":\"" + name + "\",\"imgSrc\":\"http://img/" + name + "\",\"ranking\":" + ranking
                + ",\"count\":3,\"scores\":250,\"totalTime\":600,\"totalWords\":40,\"totalTest\":10,\"totalRight\":8}";
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        failing = false;
        // Takes requests with a short timeout until none remain, so nextRequest sees only this
        // test's requests.
        while (server.mockWebServer.takeRequest(100, TimeUnit.MILLISECONDS) != null) {
            // requests of an earlier test
        }
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogin(LoginEventbus event) {
        loginAsked = event;
    }

    private static HttpUrl nextRequest() throws InterruptedException {
        // Waits up to 5 seconds and fails the test if no request came.
        RecordedRequest request = server.mockWebServer.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        return request.getRequestUrl();
    }

    /** The next request, once its page is in: first pages asked for in a row may come back out of order. */
    private static HttpUrl nextPage(RankActivity activity) throws InterruptedException {
        HttpUrl url = nextRequest();
        // The waiting dialog closing is taken as the sign that the page has been applied.
        waitFor(() -> !activity.mWaitingDialog.isShowing());
        return url;
    }

    private static void logIn() {
        // Stores an account with uid 1234, the one the dispatcher gives an own rank.
        SPUtil.Instance().putString("userInfoJson", "{\"result\":\"101\",\"uid\":1234,\"username\":\"tester\"}");
    }

    /**
     * The list goes back through a one-element array so lambdas passed to waitFor can read it,
     * while the activity is the return value.
     */
    private static RankActivity open(RecyclerView[] list) {
        RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
        list[0] = activity.findViewById(R.id.recycler_rank);
        return activity;
    }

    private static String text(RecyclerView list, int position, int id) {
        // Needs a bound view holder, so callers lay the list out first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLoadIsSpeakingByDay() throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        RankActivity activity = open(list);
        HttpUrl url = nextRequest();
        // The first load asks for range D from start 0, 20 rows, with uid 0 when nobody is logged
        // in.
        assertEquals("/management/getHomePage.jsp", url.encodedPath());
        assertEquals("D", url.queryParameter("type"));
        assertEquals("0", url.queryParameter("start"));
        assertEquals("20", url.queryParameter("total"));
        assertEquals("0", url.queryParameter("uid"));
        waitFor(() -> list[0].getAdapter().getItemCount() == 20);
        assertTrue(activity.findViewById(R.id.text_speak).isSelected());
        assertEquals("no reading ranking is loaded", View.GONE, activity.findViewById(R.id.text_read).getVisibility());
        // Measured and laid out by hand so view holders exist for text().
        list[0].measure(0, 0);
        list[0].layout(0, 0, 480, 2000);
        assertEquals("user1", text(list[0], 0, R.id.tv_rank_name));
        assertEquals("3句 250分", text(list[0], 0, R.id.tv_rank_score));
    }

    @Test
    public void switchingTypeAndRangeReloads() throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        RankActivity activity = open(list);
        nextPage(activity);
        // Each type or range change sends one new request, taken here in order.
        activity.findViewById(R.id.text_listen).performClick();
        HttpUrl url = nextPage(activity);
        assertEquals("/ecollege/getStudyRanking.jsp", url.encodedPath());
        assertEquals("listening", url.queryParameter("mode"));

        ((Spinner) activity.findViewById(R.id.spinner_range)).setSelection(2);
        // The spinner's selection reaches the activity through the main looper, which is idled
        // before the request is awaited.
        shadowOf(Looper.getMainLooper()).idle();
        url = nextPage(activity);
        assertEquals("M", url.queryParameter("type"));
        assertEquals("listening", url.queryParameter("mode"));

        activity.findViewById(R.id.text_study).performClick();
        assertEquals("all", nextPage(activity).queryParameter("mode"));
        activity.findViewById(R.id.text_test).performClick();
        url = nextPage(activity);
        // The test ranking keeps the month range chosen earlier.
        assertEquals("/ecollege/getPassHomePage.jsp", url.encodedPath());
        assertEquals("M", url.queryParameter("type"));
        waitFor(() -> list[0].getAdapter().getItemCount() == 20);
        list[0].layout(0, 0, 480, 2000);
        // Test rankings show right answers over total, 8 of 10.
        waitFor(() -> list[0].findViewHolderForAdapterPosition(0) != null
                && "答对8/10".equals(text(list[0], 0, R.id.tv_rank_score)));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        open(list);
        nextRequest();
        waitFor(() -> list[0].getAdapter().getItemCount() == 20);
        // Request count taken so the load triggered by the scroll can be detected.
        int before = server.mockWebServer.getRequestCount();
        list[0].scrollToPosition(19);
        waitFor(() -> server.mockWebServer.getRequestCount() > before);
        HttpUrl url = nextRequest();
        // The second page starts at 20 and brings 5 rows, for 25 in all.
        assertEquals("20", url.queryParameter("start"));
        assertEquals("20", url.queryParameter("total"));
        waitFor(() -> list[0].getAdapter().getItemCount() == 25);

        list[0].scrollToPosition(24);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After a page shorter than 20, scrolling to the end must not ask again; 300 ms with no
        // request shows that.
        assertNull("a short page is the last", server.mockWebServer.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void ownRankIsTheFirstRowAndIsShared() throws Exception {
        logIn();
        RecyclerView[] list = new RecyclerView[1];
        RankActivity activity = open(list);
        assertEquals("1234", nextRequest().queryParameter("uid"));
        // 21 items: the own-rank row plus the 20 page rows.
        waitFor(() -> list[0].getAdapter().getItemCount() == 21);
        list[0].layout(0, 0, 480, 2000);
        waitFor(() -> list[0].findViewHolderForAdapterPosition(0) != null);
        assertEquals("我的排名：tester", text(list[0], 0, R.id.tv_rank_name));
        assertEquals("7", text(list[0], 0, R.id.tv_rank_ranking));
        assertEquals("user1", text(list[0], 1, R.id.tv_rank_name));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Expected sign: the MD5 of uid 1234, the word ranking and app id 275, as 32 lowercase hex
        // digits, with %032x restoring leading zeros that BigInteger drops.
        String sign = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("1234ranking275".getBytes("UTF-8"))));
        assertTrue(shared, shared.contains("/i/getRanking.jsp?uid=1234&rankingType=speaking&topic=biaori&appId=275&sign=" + sign));
        assertTrue(shared, shared.contains("排名第7"));
    }

    @Test
    public void shareWhenLoggedOutAsksForLogin() throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        RankActivity activity = open(list);
        nextRequest();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // Logged out: a toast, a LoginEventbus post and no chooser.
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        assertNotNull(loginAsked);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loadErrorIsReported() throws Exception {
        // Every request gets 500, so the list stays empty and an error toast is shown.
        failing = true;
        RecyclerView[] list = new RecyclerView[1];
        open(list);
        nextRequest();
        waitFor(() -> "获取数据失败，请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list[0].getAdapter().getItemCount());
    }
}
