package com.garderel.jplistensimple;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.garderel.jplistensimple.sqlite.DbManager;
import com.garderel.jplistensimple.sqlite.dao.BookDao;
import com.garderel.jplistensimple.util.LevelHelper;
import com.garderel.jplistensimple.util.SPUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The word tests' server: versions 1 of word sets 6 (40 words, ids 6001..) and 5 (30 words), the
 * exam history in `history`, uploads and collections; it remembers what it was asked. Starting
 * it also empties the word data the tests share.
 */
class WordServer extends Dispatcher {
    static final String VERSION = "/japanese/japanese/getVersionJson";
    static final String WORDS = "/japanapi/getJpWordSentenceAll.jsp";
    static final String HISTORY = "/ecollege/getExamDetail.jsp";
    static final String UPLOAD = "/ecollege/updateExamRecord.jsp";
    static final String COLLECT = "/api/getWordCollect.jsp";

    final Map<String, String> bodies = new ConcurrentHashMap<>();
    final List<RecordedRequest> seen = new CopyOnWriteArrayList<>();
    private final MockWebServer server;

    WordServer() throws IOException {
        SQLiteDatabase db = DbManager.getInstance().getDatabase();
        db.delete("word", null, null);
        db.delete("word_version", null, null);
        db.delete("book", null, null);
        db.execSQL(BookDao.SEED[0]);
        OwnConstant.clearData();
        LevelHelper.initLevelHelper();
        CommonConst.BOOL_SHOW_UPDATE_PROGRESS = false;
        bodies.put(VERSION, "{\"data\":[" + version(6, "biaori6") + "," + version(5, "N5") + "]}");
        bodies.put(WORDS + "6", words(6, 40));
        bodies.put(WORDS + "5", words(5, 30));
        bodies.put(HISTORY, "{\"dataRight\":[],\"dataWrong\":[]}");
        bodies.put(UPLOAD, "{\"result\":1,\"jiFen\":2}");
        server = LocalServerApplication.startServer();
        server.setDispatcher(this);
    }

    private static String version(int set, String code) {
        return "{\"level\":\"" + set + "\",\"name\":\"" + code + "w\",\"version\":1},{\"level\":\"" + set
                + "\",\"name\":\"" + code + "s\",\"version\":1}";
    }

    private static String words(int set, int count) {
        StringBuilder sb = new StringBuilder("{\"data\":[");
        for (int i = 1; i <= count; i++) {
            sb.append(i > 1 ? "," : "").append("{\"id\":").append(set * 1000 + i).append(",\"idindex\":").append(i)
                    .append(",\"word\":\"語").append(i).append("\",\"word_ch\":\"词").append(i)
                    .append("\",\"pron\":\"ご\",\"wordNum\":1,\"sound\":\"a_").append(i).append("\"}");
        }
        return sb.append("]}").toString();
    }

    /** History answer: right ids from..to, then one wrong id. */
    static String history(int from, int to, int wrong) {
        StringBuilder sb = new StringBuilder("{\"dataRight\":[");
        for (int id = from; id <= to; id++) {
            sb.append(id > from ? "," : "").append("{\"id\":").append(id).append(",\"score\":1}");
        }
        return sb.append("],\"dataWrong\":[{\"id\":").append(wrong).append(",\"score\":0}]}").toString();
    }

    /** Logs user 1001 in the way the account keeps a login. */
    static void login(boolean vip) {
        SPUtil.Instance().putString("userInfoJson", "{\"result\":\"101\",\"uid\":1001,\"username\":\"ann\",\"vipStatus\":\""
                + (vip ? 1 : 0) + "\",\"expireTime\":" + (System.currentTimeMillis() / 1000 + 9999) + "}");
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        seen.add(request);
        String path = request.getRequestUrl().encodedPath();
        String body = bodies.get(WORDS.equals(path) ? path + request.getRequestUrl().queryParameter("level") : path);
        return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
    }

    /** The requests to path so far. */
    int count(String path) {
        int n = 0;
        for (RecordedRequest r : seen) {
            n += r.getRequestUrl().encodedPath().equals(path) ? 1 : 0;
        }
        return n;
    }

    RecordedRequest last(String path) throws InterruptedException {
        waitFor(() -> count(path) > 0);
        RecordedRequest last = null;
        for (RecordedRequest r : seen) {
            last = r.getRequestUrl().encodedPath().equals(path) ? r : last;
        }
        return last;
    }

    /** Runs the main looper until done holds (answers come back on it). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    void stop() throws IOException {
        server.shutdown();
    }
}
