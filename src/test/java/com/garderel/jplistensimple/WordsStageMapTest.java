/*
 * Tests the stage map of the home page through MainActivity and WordServer. start builds the
 * activity, takes the first child fragment of the portal page's first child as the stage page, and
 * waits until the map hint shows set 6 with 40 words at 10 a stage. The tests read private
 * GameStageView fields by reflection, tap cells with synthetic ACTION_UP events, post EventBus
 * events, and check the intents, toasts and requests that follow. tearDown always stops the
 * server, even when the activity teardown throws.
 */
package com.garderel.jplistensimple;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garderel.jplistensimple.activity.ExceriseWordActivity;
import com.garderel.jplistensimple.activity.MainActivity;
import com.garderel.jplistensimple.activity.WordLevelListActivity;
import com.garderel.jplistensimple.activity.WordSummaryActivity;
import com.garderel.jplistensimple.event.LoginCompleteEvent;
import com.garderel.jplistensimple.event.PassLevelChangeNlevelNotChange;
import com.garderel.jplistensimple.fragment.PortalPage21_02Fragment;
import com.garderel.jplistensimple.sqlite.dao.WordDao;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.view.GameStageView;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.garderel.jplistensimple.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stage map of the home page (dajia flavour) against the word server. */
@RunWith(RobolectricTestRunner.class)
public class WordsStageMapTest {
    private WordServer server;
    private ActivityController<MainActivity> controller;
    /**
     * stage and map are set only by start; tests that skip start leave them null.
     */
    private Fragment stage;
    private View map;

    @Before
    public void setUp() throws Exception {
        server = new WordServer();
    }

    @After
    public void tearDown() throws Exception {
        try {
            // controller is null in tests that never call start.
            if (controller != null) {
                controller.pause().stop().destroy();
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the app's main screen and waits for the home map of word set 6. */
    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // If no PortalPage21_02Fragment is found, map stays null and hint() throws
        // NullPointerException inside waitFor.
        for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof PortalPage21_02Fragment) {
                Fragment sub = page.getChildFragmentManager().getFragments().get(0);
                stage = sub.getChildFragmentManager().getFragments().get(0);
                map = stage.getView();
            }
        }
        // The hint carries 40 words at 10 a stage only after the set-6 word list has been
        // downloaded.
        waitFor(() -> hint().equals("总单词数：40，每关单词数：10"));
    }

    private String hint() {
        return ((TextView) map.findViewById(R.id.txt_word_hint)).getText().toString();
    }

    private int mapField(String name) {
        // Fields are read by name, so renaming them in GameStageView breaks these tests only at
        // run time.
        return ReflectionHelpers.getField(map.findViewById(R.id.stageView), name);
    }

    /** Taps a stage of the map (4 a row) and returns the screen it opened, if any. */
    private Intent tap(int stage) {
        GameStageView view = map.findViewById(R.id.stageView);
        // The touch point assumes square cells a quarter of the view wide. Stage n maps to column
        // (n - 1) % 4 and row (n - 1) / 4, touched at the cell centre: stage 6 gives column 1, row
        // 1, point (1.5 * cell, 1.5 * cell). Only ACTION_UP is sent.
        float cell = view.getWidth() / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                ((stage - 1) % 4 + 0.5f) * cell, ((stage - 1) / 4 + 0.5f) * cell, 0));
        // Returns null when the tap started no activity.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void firstShowDownloadsWordsThenMenuAndWordSetRedrawTheMap() throws Exception {
        start();
        assertEquals("6", server.last(WordServer.WORDS).getRequestUrl().queryParameter("level"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("大家的日语单词闯关", ((TextView) map.findViewById(R.id.title)).getText().toString());
        assertEquals(4, mapField("totalColumns"));
        assertEquals(1, mapField("nowPosition"));

        shadowOf(controller.get()).clickMenuItem(R.id.menu_2);
        assertEquals("总单词数：40，每关单词数：20", hint());
        assertEquals(2, mapField("totalColumns"));

        // The six buttons follow the order of OwnConstant's word sets, so index 4 is N5, set 5, as
        // the level=5 request below confirms.
        RadioGroup sets = controller.get().findViewById(R.id.rg_word_set);
        assertEquals(6, sets.getChildCount());
        ((RadioButton) sets.getChildAt(4)).performClick();
        // The new set has 30 words, and the 20-a-stage choice from the menu carries over.
        waitFor(() -> hint().equals("总单词数：30，每关单词数：20"));
        assertEquals("5", server.last(WordServer.WORDS).getRequestUrl().queryParameter("level"));
        assertEquals("N5单词闯关", ((TextView) map.findViewById(R.id.title)).getText().toString());
        assertEquals(2, mapField("totalColumns"));

        controller.get().findViewById(R.id.txt_word_summary).performClick();
        Intent summary = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WordSummaryActivity.class.getName(), summary.getComponent().getClassName());
        // The summary screen receives the word set that is currently chosen.
        assertEquals(5, summary.getIntExtra("nlevel", 0));
    }

    @Test
    public void openStageShowsItsWordsLockedLoginAndVipStagesSayWhy() throws Exception {
        start();
        Intent list = tap(1);
        assertEquals(WordLevelListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("click_pos", 0));
        WordLevelListActivity words = Robolectric.buildActivity(WordLevelListActivity.class, list).setup().get();
        assertEquals(10, ((ListView) words.findViewById(R.id.list_level_words)).getAdapter().getCount());
        words.findViewById(R.id.btn_start).performClick();
        Intent quiz = shadowOf(words).getNextStartedActivity();
        assertEquals(ExceriseWordActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(6, quiz.getIntExtra("nLevel", 0));

        // When logged out, stage 1 opens but stage 2 leads to the login screen.
        assertTrue(tap(2).getComponent().getClassName().endsWith("LoginActivity"));

        WordServer.login(false);
        // When logged in with stage 1 not yet passed, stage 2 opens nothing and shows a toast.
        assertEquals(null, tap(2));
        assertEquals("尚未闯关成功，请继续前一关！", ShadowToast.getTextOfLatestToast());
        // Two plusLevel calls followed by the event redraw the map so stage 2 opens. The account
        // is not VIP, so stage 3 is refused with the VIP toast.
        SPUtil.Instance().plusLevel(6);
        SPUtil.Instance().plusLevel(6);
        EventBus.getDefault().post(new PassLevelChangeNlevelNotChange(6));
        assertEquals(2, tap(2).getIntExtra("click_pos", 0));
        assertEquals(null, tap(3));
        assertEquals("请到个人中心购买vip后才可继续闯关！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedMapViewKeepsFollowingTheEvents() throws Exception {
        start();
        FragmentManager manager = stage.getParentFragmentManager();
        // Detaching and attaching replaces the fragment's view, so map must be fetched again. The
        // event posted afterwards has to update the new view's hint.
        manager.beginTransaction().detach(stage).commitNow();
        manager.beginTransaction().attach(stage).commitNow();
        map = stage.getView();
        EventBus.getDefault().post(new PassLevelChangeNlevelNotChange(6));
        assertEquals("总单词数：40，每关单词数：10", hint());
    }

    @Test
    public void summaryRefreshRunsAgainWhileLoggedOut() throws Exception {
        // Opens the summary screen directly, logged out and without start. Opening it sends the
        // first version request, and each img_right click should add one more.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordSummaryActivity.class).putExtra("nlevel", 6);
        ActivityController<WordSummaryActivity> summary = Robolectric.buildActivity(WordSummaryActivity.class, intent).setup();
        try {
            waitFor(() -> server.count(WordServer.VERSION) == 1);
            for (int taps = 1; taps <= 2; taps++) {
                // A fresh local per round gives the lambda an effectively final request count: 2
                // after the first tap and 3 after the second.
                int requests = taps + 1;
                summary.get().findViewById(R.id.img_right).performClick();
                waitFor(() -> server.count(WordServer.VERSION) == requests);
            }
        } finally {
            // The summary activity is destroyed even when a wait fails.
            summary.pause().stop().destroy();
        }
    }

    @Test
    public void serverAheadPullsItsHistory() throws Exception {
        start();
        // The server now reports 12 right words (6001..6012) and 1 wrong word (6013) for set 6.
        // The waits below expect 12 right words, 13 records and the user at stage 2.
        server.bodies.put(WordServer.HISTORY, WordServer.history(6001, 6012, 6013));
        WordServer.login(false);
        // The login event starts the sync. Local records are empty here, so the server's history
        // is pulled.
        EventBus.getDefault().post(new LoginCompleteEvent());
        waitFor(() -> new WordDao(null).getRightWordSum(6) == 12);
        assertEquals("biaori6", server.last(WordServer.HISTORY).getRequestUrl().queryParameter("lesson"));
        assertEquals(2, SPUtil.Instance().loadLevel(6));
        assertEquals(2, mapField("nowPosition"));
        assertEquals(13, new WordDao(null).getLevelRecordWord().size());
    }

    @Test
    public void localAheadUploadsItsRecords() throws Exception {
        start();
        WordDao dao = new WordDao(null);
        // Records 25 answers locally, with 6025 answered 2 and the rest 1, and sets local stage 3,
        // so after login the upload carries all 25 records.
        for (int id = 6001; id <= 6025; id++) {
            dao.updateAnswer(id, id == 6025 ? 2 : 1);
        }
        SPUtil.Instance().putLevel(6, 3);
        WordServer.login(false);
        EventBus.getDefault().post(new LoginCompleteEvent());
        // last waits for the upload request before its body is read.
        String body = server.last(WordServer.UPLOAD).getBody().readUtf8();
        assertEquals(25, JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("testList").size());
        assertTrue(body.contains("\"lesson\":\"biaori6\"") && body.contains("\"uid\":\"1001\""));
        waitFor(() -> "已成功将本地单词的闯关数据同步到服务器。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, mapField("nowPosition"));
    }
}
