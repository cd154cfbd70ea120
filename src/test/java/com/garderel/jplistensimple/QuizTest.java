/*
 * Robolectric tests of ExceriseWordActivity for stage 1 of word set 1. seed replaces the word
 * table with 20 words whose texts follow from their index, so the helpers can compute every
 * expected string. The tests cover: grading, feedback and storage of answers; the fail dialog
 * after two wrong answers; unlocking stage 2 after the last word, with sharing gated on login; and
 * uploading the answer records on leaving, to a MockWebServer.
 */
package com.garderel.jplistensimple;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garderel.jplistensimple.activity.ExceriseWordActivity;
import com.garderel.jplistensimple.activity.WordAllListActivity;
import com.garderel.jplistensimple.activity.WordShareActivity;
import com.garderel.jplistensimple.activity.WordsCompletedDetailActivity;
import com.garderel.jplistensimple.entity.Word;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.sqlite.DbManager;
import com.garderel.jplistensimple.sqlite.dao.WordDao;
import com.garderel.jplistensimple.util.LevelHelper;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.SharedDaoHleper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldenix.module.toolbox.MD5;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The word quiz of one stage (10 words of word set 1; stage 2 gives the wrong options). */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * The four option views, in the order the option helper searches them.
     */
    private static final int[] OPTIONS = {R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4};

    public static class LoginCatcher {
        int count;

        @Subscribe
        public void on(LoginEventbus event) {
            count++;
        }
    }

    @Before
    public void seed() {
        // Deleting first means each test starts with exactly the 20 seeded words, with no stored
        // answers or collect flags.
        DbManager.getInstance().getDatabase().delete("word", null, null);
        List<Word> words = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            Word w = new Word();
            w.id = i;
            w.idindex = i;
            w.word = "語" + i;
            w.word_ch = "意味" + i;
            w.pron = "ご" + i;
            w.wordNum = 1;
            w.speech = "名";
            w.sentence = "例文" + i;
            w.sentence_ch = "例句" + i;
            w.source = "s";
            w.sound = "w_" + i;
            words.add(w);
        }
        new WordDao(RuntimeEnvironment.getApplication()).updateOrReplaceWordJp(words, "1");
        SharedDaoHleper.putNlevel(1);
        LevelHelper.setCurrentLevel(10);
    }

    private ExceriseWordActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExceriseWordActivity.class)
                .putExtra("click_pos", 1).putExtra("nLevel", 1);
        return Robolectric.buildActivity(ExceriseWordActivity.class, intent).setup().get();
    }

    private static void login() {
        // A stored user JSON with uid 7 counts as logged in. uid 7 then appears in the upload body
        // and its sign.
        SPUtil.Instance().putString("userInfoJson", "{\"result\":\"101\",\"uid\":7,\"username\":\"u\"}");
    }

    /** Even questions ask the meaning of the Japanese word, odd ones the word for the meaning. */
    private static String answer(int question) {
        // n is the 1-based word number. For example, question 1 expects "語2[ご2]".
        int n = question + 1;
        return question % 2 == 0 ? "意味" + n : "語" + n + "[ご" + n + "]";
    }

    private static TextView option(Activity a, String text, boolean equal) {
        for (int id : OPTIONS) {
            TextView option = a.findViewById(id);
            // With equal true, this returns the option showing the text. With equal false, it
            // returns the first option that does not, which is a wrong answer.
            if (text.equals(option.getText().toString()) == equal) {
                return option;
            }
        }
        throw new AssertionError("no option " + text);
    }

    private static int background(View view) {
        // The resource id the background was inflated from, compared against the option mipmaps.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Word stored(int id) {
        // Reads word set 1 back from the database to see the persisted userAnswer and collect
        // values.
        for (Word w : new WordDao(RuntimeEnvironment.getApplication()).getWord(1)) {
            if (w.id == id) {
                return w;
            }
        }
        throw new AssertionError();
    }

    private static String row(Activity a, int position) {
        ListView list = a.findViewById(R.id.list_words);
        // Builds the row view straight from the adapter and reads its text1.
        return text(list.getAdapter().getView(position, null, list), android.R.id.text1);
    }

    /**
     * Answers all 10 questions correctly, pressing next after each one, including the last.
     */
    private void playToEnd(ExceriseWordActivity a) {
        for (int q = 0; q < 10; q++) {
            option(a, answer(q), true).performClick();
            a.findViewById(R.id.btn_next).performClick();
        }
    }

    @Test
    public void answersAreGradedShownAndStored() {
        ExceriseWordActivity a = start();
        assertEquals("1/10", text(a, R.id.tv_title));
        assertEquals("語1", text(a, R.id.txt_word));

        TextView right = option(a, "意味1", true);
        right.performClick();
        assertEquals(R.mipmap.bg_option_right, background(right));
        TextView other = option(a, "意味1", false);
        other.performClick(); // only the first tap counts
        assertEquals(R.mipmap.bg_option_white, background(other));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("[ご1]", text(a, R.id.txt_pron_bottom));
        assertEquals("【名】意味1", text(a, R.id.txt_explain_bottom));
        // A right answer is stored as userAnswer 1, and a wrong one as 2.
        assertEquals(1, stored(1).userAnswer);

        a.findViewById(R.id.btn_explain).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_see_explain).getVisibility());
        assertEquals("例文1", text(a, R.id.txt_sentence_bottom));
        a.findViewById(R.id.view_transpant).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_see_explain).getVisibility());

        // Each tap toggles the collect flag in the database.
        a.findViewById(R.id.cb_collect).performClick();
        assertTrue(stored(1).collect);
        a.findViewById(R.id.cb_collect).performClick();
        assertFalse(stored(1).collect);

        a.findViewById(R.id.btn_next).performClick();
        assertEquals("2/10", text(a, R.id.tv_title));
        assertEquals("意味2", text(a, R.id.txt_word));
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());
        TextView wrong = option(a, answer(1), false);
        wrong.performClick();
        assertEquals(R.mipmap.bg_option_wrong, background(wrong));
        assertEquals(R.mipmap.bg_option_right, background(option(a, answer(1), true)));
        assertEquals(2, stored(2).userAnswer);
        assertNull(ShadowDialog.getLatestDialog()); // 1 wrong of 10 is below 20%

        // Opens the history of the words answered so far, which is two after this point.
        a.findViewById(R.id.img_right).performClick();
        Intent history = shadowOf(a).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(WordsCompletedDetailActivity.class, history).setup().get();
        assertEquals(2, ((ListView) detail.findViewById(R.id.list_words)).getCount());
        assertEquals("語1 [ご1]   答对", row(detail, 0));
        assertEquals("語2 [ご2]   答错", row(detail, 1));
    }

    @Test
    public void twoWrongOfTenFailAndOpenTheErrorList() {
        ExceriseWordActivity a = start();
        option(a, answer(0), false).performClick();
        a.findViewById(R.id.btn_next).performClick();
        option(a, answer(1), false).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("闯关失败", text(dialog, R.id.tv_dialog_title));
        // The ratio is shown with two decimals: 0 right of 2 gives "0.00%".
        assertEquals("共做：2题，做对：0题，正确比例：0.00%", text(dialog, R.id.tv_dialog_content));
        TextView list = dialog.findViewById(R.id.btn_dialog_no);
        assertEquals("错误列表", list.getText().toString());
        // The error-list button finishes the quiz and opens WordAllListActivity with only the
        // wrong words.
        list.performClick();

        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WordAllListActivity.class.getName(), next.getComponent().getClassName());
        Activity errors = Robolectric.buildActivity(WordAllListActivity.class, next).setup().get();
        assertEquals(2, ((ListView) errors.findViewById(R.id.list_words)).getCount());
        assertEquals("語1 [ご1]", row(errors, 0));
        assertEquals("語2 [ご2]", row(errors, 1));
    }

    @Test
    public void lastWordUnlocksNextStageAndShareNeedsLogin() {
        ExceriseWordActivity a = start();
        playToEnd(a);

        // Stage 2 is now unlocked for level 1.
        assertEquals(2, SPUtil.Instance().loadLevel(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("恭喜您成功闯过1关", text(dialog, R.id.txt_stage_num));
        assertEquals("共学习单词10个", text(dialog, R.id.txt_word_num));

        LoginCatcher catcher = new LoginCatcher();
        EventBus.getDefault().register(catcher);
        try {
            // While logged out, the share button posts one LoginEventbus and finishes the quiz
            // without opening the share screen.
            dialog.findViewById(R.id.btn_share).performClick();
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        assertEquals(1, catcher.count);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());

        login();
        // The dialog is still usable after login, and this time the share button opens
        // WordShareActivity.
        dialog.findViewById(R.id.btn_share).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WordShareActivity.class.getName(), next.getComponent().getClassName());
        Activity share = Robolectric.buildActivity(WordShareActivity.class, next).setup().get();
        assertEquals("N1单词", text(share, R.id.txt_level_name));
        assertEquals("已闯过1关", text(share, R.id.txt_stage_num));
        assertEquals("已掌握单词10个", text(share, R.id.txt_word_num));
        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a text intent whose EXTRA_TEXT carries the summary line.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("N1单词：已闯过1关，已掌握单词10个"));

        // An ACTION_DOWN at (-10, -10) lies outside the decor bounds, so the dialog closes through
        // the outside-touch path and shows the next-stage toast.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -10, -10, 0));
        assertFalse(dialog.isShowing());
        assertEquals("恭喜您闯关成功呢，请开始下一关吧！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingUploadsTheRecordsAndShowsThePoints() throws Exception {
        MockWebServer server = LocalServerApplication.startServer();
        try {
            // One queued reply reports success with 5 points, which shows up in the toast.
            server.enqueue(new MockResponse().setBody("{\"result\":1,\"jiFen\":5}"));
            login();
            ExceriseWordActivity a = start();
            option(a, answer(0), true).performClick();
            // Pressing back before the stage is cleared shows the exit confirmation, and the
            // record upload is sent without waiting for that confirmation.
            a.onBackPressed();
            assertEquals("尚未闯关成功，即将退出？", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_content));

            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/ecollege/updateExamRecord.jsp", request.getPath());
            JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            assertEquals("7", body.get("uid").getAsString());
            assertEquals("N1", body.get("lesson").getAsString());
            // The sign is the MD5 of uid, app id, lesson, sign key and today's date in yyyy-MM-dd
            // form.
            assertEquals(MD5.getMD5ofStr("7YOUR_APP_IDN1YOUR_SIGN_KEY" + day), body.get("sign").getAsString());
            JsonObject record = body.getAsJsonArray("testList").get(0).getAsJsonObject();
            assertEquals(1, body.getAsJsonArray("testList").size());
            assertEquals(1, record.get("AnswerResut").getAsInt());
            assertEquals("意味1", record.get("UserAnswer").getAsString());
            assertEquals(1, record.get("LessonId").getAsInt());
            JsonObject score = body.getAsJsonArray("scoreList").get(0).getAsJsonObject();
            // One question answered correctly gives a score of 100.0 over a testCnt of 1.
            assertEquals("100.0", score.get("Score").getAsString());
            assertEquals("1", score.get("testCnt").getAsString());

            // The reply is handled asynchronously, so the test waits for the toast before reading
            // it.
            TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("测评数据成功同步到云端 +5积分", ShadowToast.getTextOfLatestToast());

            // confirming the exit sends nothing twice
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
            assertTrue(a.isFinishing());
            // Nothing arriving within a second shows the exit confirmation did not upload again.
            assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void nothingAnsweredOrLoggedOutSendsNothing() throws Exception {
        MockWebServer server = LocalServerApplication.startServer();
        try {
            login();
            ExceriseWordActivity a = start();
            // The first back press has no answers to send. The second comes after logging out, so
            // it sends nothing either.
            a.onBackPressed();
            SPUtil.Instance().putString("userInfoJson", "");
            option(a, answer(0), true).performClick();
            a.onBackPressed();
            assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        } finally {
            server.shutdown();
        }
    }
}
