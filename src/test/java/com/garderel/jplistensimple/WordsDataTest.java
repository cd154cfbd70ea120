/*
 * Exercises WordUpdateHttp against a fresh WordServer per test, with word set 6 chosen. A
 * main-looper handler records each message as "what:type:progress", and the tests wait for those
 * strings or for toast texts while waitFor runs the looper. download checks for updates and waits
 * for the finished message. The tests cover the seeded versions being replaced by downloaded
 * words, a second check that downloads nothing, uploading answered words with success and failure
 * answers, and marking collected words.
 */
package com.garderel.jplistensimple;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garderel.jplistensimple.entity.WordVersionList;
import com.garderel.jplistensimple.sqlite.dao.WordDao;
import com.garderel.jplistensimple.sqlite.dao.WordVersionDao;
import com.garderel.jplistensimple.util.LevelHelper;
import com.garderel.jplistensimple.util.SharedDaoHleper;
import com.garderel.jplistensimple.util.WordUpdateHttp;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.garderel.jplistensimple.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WordUpdateHttp against the word server (word set 6 chosen). */
@RunWith(RobolectricTestRunner.class)
public class WordsDataTest {
    private WordServer server;
    private final List<String> messages = new CopyOnWriteArrayList<>();
    /**
     * Messages arrive only while waitFor idles the main looper. The progress double is cast to
     * int, so 99.9 is recorded as 99; what 5, type 0, progress 100 is recorded as "5:0:100".
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what + ":" + msg.getData().getInt("type") + ":" + (int) msg.getData().getDouble("progress"));
        }
    };
    private final WordDao dao = new WordDao(null);
    private WordUpdateHttp http;

    @Before
    public void setUp() throws Exception {
        server = new WordServer();
        // Word set 6 is stored before WordUpdateHttp is built; the first test checks that the
        // download asks for level=6.
        SharedDaoHleper.putNlevel(6);
        http = new WordUpdateHttp(RuntimeEnvironment.getApplication(), handler);
    }

    @After
    public void tearDown() throws Exception {
        // Shuts the MockWebServer down so the next test's server can start.
        server.stop();
    }

    /**
     * Waits for "5:0:100", the message download tests treat as the end of a word download.
     */
    private void download() throws Exception {
        http.checkWordUpdate();
        waitFor(() -> messages.contains("5:0:100"));
    }

    @Test
    public void assetSeedThenUpdateStoresWordsAndVersions() throws Exception {
        // Before any download, set 6 has two seeded version rows at version 0, below the server's
        // version 1, so checkWordUpdate has something to fetch.
        List<WordVersionList.WordVersion> seeded = new WordVersionDao(null).getVersion("6");
        assertEquals(2, seeded.size());
        assertEquals(0, seeded.get(0).getVersion());

        download();
        assertTrue(messages.contains("5:1:100"));
        assertEquals("6", server.last(WordServer.WORDS).getRequestUrl().queryParameter("level"));
        // LevelHelper is initialised again so the totals it reports include the downloaded words.
        LevelHelper.initLevelHelper();
        assertEquals(40, LevelHelper.getTotalWordNum(6));
        // At 10 words a stage, 40 words fill stages 1 to 4, so stage 4 holds ids 6031..6040.
        assertEquals(10, dao.getWord(4).size());
        for (WordVersionList.WordVersion v : new WordVersionDao(null).getVersion("6")) {
            assertEquals(1, v.getVersion());
        }
    }

    @Test
    public void noUpdateAnswersFourWithoutDownloading() throws Exception {
        // After the first download the stored versions match the server, so the second check ends
        // with what 4 and progress 0, and the word list is still requested only once.
        download();
        messages.clear();
        new WordUpdateHttp(RuntimeEnvironment.getApplication(), handler).checkWordUpdate();
        waitFor(() -> messages.contains("4:0:0"));
        assertEquals(1, server.count(WordServer.WORDS));
    }

    @Test
    public void uploadSendsTheAnsweredWords() throws Exception {
        download();
        // Two answered words give two upload records; their AnswerResut values add up to 1, so
        // exactly one of them counts as answered right.
        dao.updateAnswer(6001, 1);
        dao.updateAnswer(6002, 2);
        // The upload needs a stored login.
        WordServer.login(false);
        http.uploadExamRecordFisrt();
        // last waits for the upload request, so no separate wait is needed before reading its
        // body.
        JsonArray list = JsonParser.parseString(server.last(WordServer.UPLOAD).getBody().readUtf8())
                .getAsJsonObject().getAsJsonArray("testList");
        assertEquals(2, list.size());
        assertEquals(1, list.get(0).getAsJsonObject().get("AnswerResut").getAsInt()
                + list.get(1).getAsJsonObject().get("AnswerResut").getAsInt());
        waitFor(() -> "已成功将本地单词的闯关数据同步到服务器。".equals(ShadowToast.getTextOfLatestToast()));

        // bodies is read on each request, so the next upload gets result 0 and the failure toast.
        server.bodies.put(WordServer.UPLOAD, "{\"result\":0}");
        http.uploadExamRecordFisrt();
        waitFor(() -> "本地单词的闯关数据同步到服务器失败，请稍后再试。".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void collectionsMarkTheCollectedWords() throws Exception {
        download();
        WordServer.login(false);
        // At 10 words a stage, 6002 is the second word of stage 1 and 6011 the first word of stage
        // 2, while 6001 stays uncollected.
        server.bodies.put(WordServer.COLLECT, "{\"result\":\"1\",\"data\":[{\"id\":6002},{\"id\":6011}]}");
        http.getCollectionWordFunc();
        waitFor(() -> messages.contains("1:0:0"));
        // The userId comes from the uid 1001 stored by login.
        assertEquals("1001", server.last(WordServer.COLLECT).getRequestUrl().queryParameter("userId"));
        assertTrue(dao.getWord(1).get(1).isCollect() && dao.getWord(2).get(0).isCollect());
        assertEquals(false, dao.getWord(1).get(0).isCollect());

        // With result "0" the handler receives what 11 instead of what 1.
        server.bodies.put(WordServer.COLLECT, "{\"result\":\"0\"}");
        http.getCollectionWordFunc();
        waitFor(() -> messages.contains("11:0:0"));
    }
}
