/*
 * Caches lesson titles per book source, one row per (Source, LessonId) pair. A caller checks
 * hasLessonBean and then calls updateSingle or insertSingle; both writes are built from the same
 * values mapping. queryBySource returns a source's lessons sorted by LessonId.
 */
package com.garderel.jplistensimple.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.garderel.jplistensimple.entity.LessonBean;
import com.garderel.jplistensimple.sqlite.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The lessons of each book (source) as last fetched from the server.
 */
public class LessonTitleDao {
    public static final String CREATE_TABLE = "CREATE TABLE lesson_title (Source INTEGER, LessonId INTEGER, "
            + "Lesson TEXT, Title TEXT, TitleCn TEXT, PRIMARY KEY (Source, LessonId))";
    private static final String TABLE = "lesson_title";
    private static final String WHERE = "Source = ? AND LessonId = ?";

    private final SQLiteDatabase db;

    public LessonTitleDao(Context context) {
        db = DbManager.getInstance().getDatabase();
    }

    /**
     * Number of stored rows for this lesson (0 or 1).
     */
    public long hasLessonBean(int source, int lessonId) {
        // The key is (Source, LessonId), so the count can only be 0 or 1.
        return DatabaseUtils.queryNumEntries(db, TABLE, WHERE, new String[]{"" + source, "" + lessonId});
    }

    public void updateSingle(LessonBean bean) {
        // The update also writes the key columns, with the same values the WHERE clause matched,
        // so the row keeps its key.
        db.update(TABLE, values(bean), WHERE, new String[]{"" + bean.getSource(), "" + bean.getLessonid()});
    }

    public void insertSingle(LessonBean bean) {
        // SQLiteDatabase.insert returns -1 rather than throwing when the key already exists,
        // leaving the stored row as it was; hasLessonBean tells which of the two writes to use.
        db.insert(TABLE, null, values(bean));
    }

    public List<LessonBean> queryBySource(int source) {
        List<LessonBean> list = new ArrayList<>();
        try (Cursor c = db.query(TABLE, null, "Source = ?", new String[]{"" + source}, null, null, "LessonId")) {
            while (c.moveToNext()) {
                LessonBean bean = new LessonBean();
                // getColumnIndexOrThrow raises an error if the column is absent, instead of
                // returning -1.
                bean.setSource(c.getInt(c.getColumnIndexOrThrow("Source")));
                bean.setLessonid(c.getInt(c.getColumnIndexOrThrow("LessonId")));
                bean.setLesson(c.getString(c.getColumnIndexOrThrow("Lesson")));
                bean.setTitle(c.getString(c.getColumnIndexOrThrow("Title")));
                bean.setTitleCn(c.getString(c.getColumnIndexOrThrow("TitleCn")));
                list.add(bean);
            }
        }
        return list;
    }

    private ContentValues values(LessonBean bean) {
        ContentValues v = new ContentValues();
        v.put("Source", bean.getSource());
        v.put("LessonId", bean.getLessonid());
        v.put("Lesson", bean.getLesson());
        v.put("Title", bean.getTitle());
        v.put("TitleCn", bean.getTitleCn());
        return v;
    }
}
