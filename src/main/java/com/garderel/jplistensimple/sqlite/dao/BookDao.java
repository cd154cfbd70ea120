package com.garderel.jplistensimple.sqlite.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garderel.jplistensimple.entity.ShowKeben;
import com.garderel.jplistensimple.sqlite.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The book table: one row per textbook with its lesson source and its word-set number (level).
 */
public class BookDao {
    public static final String CREATE_TABLE = "CREATE TABLE book (id INTEGER PRIMARY KEY, source INTEGER,"
            + " level INTEGER, name TEXT, book TEXT)";

    private static BookDao sInstance;

    /**
     * Adds the app's own book: lesson source 7 (OwnConstant.getShowLessonSourceType()), word set 6.
     */
    public static void seed(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("id", 7);
        values.put("source", 7);
        values.put("level", 6);
        values.put("name", "dajia");
        values.put("book", "大家的日语");
        db.insert("book", null, values);
    }

    public static synchronized BookDao getInstance() {
        if (sInstance == null) {
            sInstance = new BookDao();
        }
        return sInstance;
    }

    /**
     * Books of one lesson source, or all books for -1, in id order.
     */
    public List<ShowKeben.DataBean> queryBook(int source) {
        String where = source == -1 ? null : "source = ?";
        String[] args = source == -1 ? null : new String[]{String.valueOf(source)};
        List<ShowKeben.DataBean> list = new ArrayList<>();
        Cursor c = DbManager.getInstance().getDatabase().query("book", null, where, args, null, null, "id");
        while (c.moveToNext()) {
            list.add(new ShowKeben.DataBean(c.getInt(c.getColumnIndex("id")), c.getInt(c.getColumnIndex("source")),
                    c.getInt(c.getColumnIndex("level")), c.getString(c.getColumnIndex("name")),
                    c.getString(c.getColumnIndex("book"))));
        }
        c.close();
        return list;
    }
}
