/*
 * Extends TestServer with fixed JSON answers for the word endpoints used by the word tests. The
 * constructor empties the shared word, version and book tables, reseeds the books and re-runs the
 * OwnConstant and LevelHelper setup before registering bodies, so each test starts from the same
 * state. bodyKey adds the level parameter to the word-list key, which lets one path answer with a
 * different list per word set. Static helpers build history answers and store a logged-in account
 * in SPUtil for tests that need a user.
 */
package com.garderel.jplistensimple;

import android.database.sqlite.SQLiteDatabase;

import com.garderel.jplistensimple.sqlite.DbManager;
import com.garderel.jplistensimple.sqlite.dao.BookDao;
import com.garderel.jplistensimple.util.LevelHelper;
import com.garderel.jplistensimple.util.SPUtil;

import java.io.IOException;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The word tests' server: versions 1 of word sets 6 (40 words, ids 6001..) and 5 (30 words), the
 * exam history in `history`, uploads and collections (word lists keyed by path + level). Starting
 * it also empties the word data the tests share.
 */
class WordServer extends TestServer {
    /**
     * These paths are the keys TestServer.key gives for requests without a protocol parameter;
     * tests pass them to count and last.
     */
    static final String VERSION = "/japanese/japanese/getVersionJson";
    static final String WORDS = "/japanapi/getJpWordSentenceAll.jsp";
    static final String HISTORY = "/ecollege/getExamDetail.jsp";
    static final String UPLOAD = "/ecollege/updateExamRecord.jsp";
    static final String COLLECT = "/api/getWordCollect.jsp";

    /**
     * Tables are emptied before BookDao.seed, so the book table holds only the seeded rows. The
     * OwnConstant and LevelHelper calls come after both steps, so anything they read reflects that
     * state.
     */
    WordServer() throws IOException {
        SQLiteDatabase db = DbManager.getInstance().getDatabase();
        db.delete("word", null, null);
        db.delete("word_version", null, null);
        db.delete("book", null, null);
        BookDao.seed(db);
        OwnConstant.clearData();
        LevelHelper.initLevelHelper();
        CommonConst.BOOL_SHOW_UPDATE_PROGRESS = false;
        // Each set contributes two entries at version 1, named by the code plus "w" and plus "s":
        // version(6, "biaori6") gives biaori6w and biaori6s, both with level "6".
        bodies.put(VERSION, "{\"data\":[" + version(6, "biaori6") + "," + version(5, "N5") + "]}");
        // The keys WORDS + "6" and WORDS + "5" are what bodyKey produces for a word-list request
        // with level=6 or level=5.
        bodies.put(WORDS + "6", words(6, 40));
        bodies.put(WORDS + "5", words(5, 30));
        bodies.put(HISTORY, "{\"dataRight\":[],\"dataWrong\":[]}");
        bodies.put(UPLOAD, "{\"result\":1,\"jiFen\":2}");
    }

    private static String version(int set, String code) {
        return "{\"level\":\"" + set + "\",\"name\":\"" + code + "w\",\"version\":1},{\"level\":\"" + set
                + "\",\"name\":\"" + code + "s\",\"version\":1}";
    }

    /**
     * The id is set * 1000 + i, so set 6 gives 6001..6040 and set 5 gives 5001..5030. idindex runs
     * 1..count, and a comma precedes every entry but the first.
     */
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
        // history(6001, 6003, 6004) gives right ids 6001, 6002 and 6003 with score 1 and wrong id
        // 6004 with score 0. When from exceeds to, dataRight is empty.
        StringBuilder sb = new StringBuilder("{\"dataRight\":[");
        for (int id = from; id <= to; id++) {
            sb.append(id > from ? "," : "").append("{\"id\":").append(id).append(",\"score\":1}");
        }
        return sb.append("],\"dataWrong\":[{\"id\":").append(wrong).append(",\"score\":0}]}").toString();
    }

    /** Logs user 1001 in the way the account keeps a login. */
    static void login(boolean vip) {
        // expireTime is the current time in seconds plus 9999, so the login stays unexpired for
        // about 2.8 hours of test time. vipStatus is the string "1" or "0".
        SPUtil.Instance().putString("userInfoJson", "{\"result\":\"101\",\"uid\":1001,\"username\":\"ann\",\"vipStatus\":\""
                + (vip ? 1 : 0) + "\",\"expireTime\":" + (System.currentTimeMillis() / 1000 + 9999) + "}");
    }

    @Override
    protected String bodyKey(RecordedRequest request) {
        String key = key(request);
        // Only word-list requests get the level appended. A word-list request without a level
        // becomes WORDS + "null", which has no body and gets 404.
        return WORDS.equals(key) ? key + request.getRequestUrl().queryParameter("level") : key;
    }
}
