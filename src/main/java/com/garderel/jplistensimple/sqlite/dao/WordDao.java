/*
 * Keeps every word set's words together with the learner's state, and serves them by stage.
 * updateOrReplaceWordJp and updateAllData write word content through save, which leaves the
 * answers and collect flags of known words alone. updateAnswer, collect, saveCollection and
 * updateWordRecordServer change that state. getWord, getLevelRecordWord, getRightWordSum and
 * hasWord read it; the first two use the word set that SharedDaoHleper.getNlevel() names. Every
 * method fetches the shared database from DbManager on each call, and progress of a bulk write
 * reaches only a handler that was set beforehand through setHandler.
 */
package com.garderel.jplistensimple.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garderel.jplistensimple.CommonConst;
import com.garderel.jplistensimple.entity.Word;
import com.garderel.jplistensimple.entity.Word2;
import com.garderel.jplistensimple.entity.WordRecordResponse;
import com.garderel.jplistensimple.sqlite.DbManager;
import com.garderel.jplistensimple.util.LevelHelper;
import com.garderel.jplistensimple.util.SharedDaoHleper;

import java.util.ArrayList;
import java.util.List;

/**
 * The word table: the words of every word set (level), in stage order by idindex, with the
 * learner's answer (0 none, 1 right, 2 wrong) and collect flag.
 */
public class WordDao {
    public static final String CREATE_TABLE = "CREATE TABLE word (id INTEGER PRIMARY KEY, idindex INTEGER,"
            + " level INTEGER, word TEXT, word_ch TEXT, pron TEXT, wordNum INTEGER, speech TEXT, sentence TEXT,"
            + " sentence_ch TEXT, source TEXT, sound TEXT, user_answer INTEGER DEFAULT 0, collect INTEGER DEFAULT 0)";

    /**
     * Null unless setHandler was called, in which case sendProgress sends nothing.
     */
    private Handler mHandler;

    public WordDao(Context context) {
    }

    private static SQLiteDatabase db() {
        return DbManager.getInstance().getDatabase();
    }

    /**
     * Progress of updateOrReplaceWordJp goes to this handler as what 5 with "type" 1 (words).
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * The words of one stage of the current word set, LevelHelper.getLevelWordNum() per stage.
     */
    public List<Word> getWord(int stage) {
        // Stages count from 1 and the limit is written as offset,count: with 50 words per stage,
        // stage 3 gives "100,50", the 101st to 150th words by idindex.
        int num = LevelHelper.getLevelWordNum();
        return query("level = ?", new String[]{String.valueOf(SharedDaoHleper.getNlevel())},
                (stage - 1) * num + "," + num);
    }

    public void updateAnswer(int id, int state) {
        ContentValues cv = new ContentValues();
        cv.put("user_answer", state);
        db().update("word", cv, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Flips the collect flag: the caller passes the state before the tap.
     */
    public void collect(int id, boolean collected) {
        ContentValues cv = new ContentValues();
        // Stored as 1 for collected and 0 for not, so passing true clears the flag and passing
        // false sets it.
        cv.put("collect", collected ? 0 : 1);
        db().update("word", cv, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The answered words of the current word set.
     */
    public List<Word> getLevelRecordWord() {
        return query("level = ? AND user_answer != 0", new String[]{String.valueOf(SharedDaoHleper.getNlevel())},
                null);
    }

    public int getRightWordSum(int nLevel) {
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM word WHERE level = ? AND user_answer = 1",
                new String[]{String.valueOf(nLevel)});
        // COUNT(*) always yields one row, so moveToFirst succeeds even when no word is right.
        c.moveToFirst();
        int sum = c.getInt(0);
        c.close();
        return sum;
    }

    public boolean hasWord(int id, int nLevel) {
        Cursor c = db().rawQuery("SELECT id FROM word WHERE id = ? AND level = ?",
                new String[]{String.valueOf(id), String.valueOf(nLevel)});
        boolean has = c.moveToFirst();
        c.close();
        return has;
    }

    /**
     * Stores the words of word set `level`, keeping the learner's state of words already stored,
     * and reports the share written so far (what 5, type 1, progress up to 100).
     */
    public void updateOrReplaceWordJp(List<Word> words, String level) {
        // A level that is not a whole number throws NumberFormatException before any write.
        int nLevel = Integer.parseInt(level);
        SQLiteDatabase db = db();
        int sent = -1;
        // All words go in one transaction: if any save throws, endTransaction runs without success
        // and none of the words are kept.
        db.beginTransaction();
        try {
            for (int i = 0; i < words.size(); i++) {
                save(db, words.get(i), nLevel);
                // Integer share of the words done, reaching exactly 100 at the last word.
                int progress = (i + 1) * 100 / words.size();
                // A message goes out only when progress enters a new tens band, and since -1 / 10
                // is 0 the first band is not reported. With 200 words, messages go out at 10, 20
                // and so on up to 100; with 3 words, at 33, 66 and 100.
                if (progress / 10 != sent / 10) {
                    sent = progress;
                    sendProgress(progress);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets each word's answer from the server history of word set `level` (score 0 wrong, else
     * right).
     */
    public void updateWordRecordServer(List<WordRecordResponse.WordRecoredServer> records, String level) {
        for (WordRecordResponse.WordRecoredServer record : records) {
            ContentValues cv = new ContentValues();
            // Maps the server score to the table's codes: 0 becomes 2 (wrong) and anything else
            // becomes 1 (right).
            cv.put("user_answer", record.getScore() == 0 ? 2 : 1);
            // Only a row matching both id and level changes; a record for a word that is not
            // stored changes nothing.
            db().update("word", cv, "id = ? AND level = ?", new String[]{String.valueOf(record.getId()), level});
        }
    }

    public void saveCollection(List<Word> words) {
        for (Word w : words) {
            ContentValues cv = new ContentValues();
            cv.put("collect", 1);
            // Matches by id alone, the table's key, whatever the word's level.
            db().update("word", cv, "id = ?", new String[]{String.valueOf(w.getId())});
        }
    }

    /**
     * Stores words of any word set, each under its own level.
     */
    public void updateAllData(List<Word2> words) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (Word2 w : words) {
                // Each word keeps its own level, so one list can fill several word sets.
                save(db, w, w.level);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Updates by id first and inserts only when no row changed. user_answer and collect are not in
     * the values, so a known word keeps its answer and flag, and a new word gets their defaults of
     * 0. A word stored under another level moves to nLevel.
     */
    private static void save(SQLiteDatabase db, Word w, int nLevel) {
        ContentValues cv = new ContentValues();
        cv.put("id", w.id);
        cv.put("idindex", w.idindex);
        cv.put("level", nLevel);
        cv.put("word", w.word);
        cv.put("word_ch", w.word_ch);
        cv.put("pron", w.pron);
        cv.put("wordNum", w.wordNum);
        cv.put("speech", w.speech);
        cv.put("sentence", w.sentence);
        cv.put("sentence_ch", w.sentence_ch);
        cv.put("source", w.source);
        cv.put("sound", w.sound);
        if (db.update("word", cv, "id = ?", new String[]{String.valueOf(w.id)}) == 0) {
            db.insert("word", null, cv);
        }
    }

    private void sendProgress(int progress) {
        if (mHandler == null) {
            return;
        }
        Message msg = new Message();
        msg.what = 5;
        Bundle b = new Bundle();
        // The type marks the progress as word progress for the receiving handler.
        b.putInt("type", CommonConst.PROGRESS_UPDATE_TYPE_WORD);
        b.putDouble("progress", progress);
        msg.setData(b);
        mHandler.sendMessage(msg);
    }

    private static List<Word> query(String where, String[] args, String limit) {
        List<Word> list = new ArrayList<>();
        // A null limit returns all matching rows, always in idindex order.
        Cursor c = db().query("word", null, where, args, null, null, "idindex", limit);
        while (c.moveToNext()) {
            Word w = new Word();
            w.id = c.getInt(c.getColumnIndex("id"));
            w.idindex = c.getInt(c.getColumnIndex("idindex"));
            w.level = c.getInt(c.getColumnIndex("level"));
            w.word = c.getString(c.getColumnIndex("word"));
            w.word_ch = c.getString(c.getColumnIndex("word_ch"));
            w.pron = c.getString(c.getColumnIndex("pron"));
            w.wordNum = c.getInt(c.getColumnIndex("wordNum"));
            w.speech = c.getString(c.getColumnIndex("speech"));
            w.sentence = c.getString(c.getColumnIndex("sentence"));
            w.sentence_ch = c.getString(c.getColumnIndex("sentence_ch"));
            w.source = c.getString(c.getColumnIndex("source"));
            w.sound = c.getString(c.getColumnIndex("sound"));
            w.userAnswer = c.getInt(c.getColumnIndex("user_answer"));
            // Any stored value other than 1 reads as not collected.
            w.collect = c.getInt(c.getColumnIndex("collect")) == 1;
            list.add(w);
        }
        c.close();
        return list;
    }
}
