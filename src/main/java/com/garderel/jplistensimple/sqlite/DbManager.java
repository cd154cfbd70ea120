/*
 * Opens and creates the app's SQLite database through one shared helper. The first getDatabase
 * call creates the file and runs onCreate, which builds every DAO's table and seeds the book
 * table. Every DAO then works on that same database.
 */
package com.garderel.jplistensimple.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.sqlite.dao.AnswerDao;
import com.garderel.jplistensimple.sqlite.dao.BookDao;
import com.garderel.jplistensimple.sqlite.dao.ExplainDao;
import com.garderel.jplistensimple.sqlite.dao.LessonTitleDao;
import com.garderel.jplistensimple.sqlite.dao.TextDao;
import com.garderel.jplistensimple.sqlite.dao.TitleInfoDao;
import com.garderel.jplistensimple.sqlite.dao.WordDao;
import com.garderel.jplistensimple.sqlite.dao.WordVersionDao;

/**
 * The app's one database; each DAO contributes its table.
 */
public class DbManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "jplisten.db";
    private static final int DB_VERSION = 1;
    private static DbManager sInstance;

    private DbManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls still build only one helper, which is built on
     * the application context.
     */
    public static synchronized DbManager getInstance() {
        if (sInstance == null) {
            sInstance = new DbManager(MyApplication.getInstance());
        }
        return sInstance;
    }

    public SQLiteDatabase getDatabase() {
        // getWritableDatabase opens the file on first use, creating it and running onCreate if it
        // does not exist yet, and returns the same open database afterwards.
        return getWritableDatabase();
    }

    public void closeDatabase() {
        close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String[] tables = {BookDao.CREATE_TABLE, WordDao.CREATE_TABLE, WordVersionDao.CREATE_TABLE,
                LessonTitleDao.CREATE_TABLE, TitleInfoDao.CREATE_TABLE, AnswerDao.CREATE_TABLE,
                ExplainDao.CREATE_TABLE, TextDao.CREATE_TABLE};
        for (String sql : tables) {
            db.execSQL(sql);
        }
        // Seeding comes after table creation, since the insert needs the book table.
        BookDao.seed(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
