/*
 * Keeps one row per data package name in the word_version table, holding the package's word set
 * (level) and version number. getVersion reads every row of one level, and update writes one row;
 * both go through the shared DbManager database.
 */
package com.garderel.jplistensimple.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garderel.jplistensimple.entity.WordVersionList;
import com.garderel.jplistensimple.sqlite.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored version of each data package (by name) of each word set.
 */
public class WordVersionDao {
    /**
     * name is the primary key, so a package name is stored once across all levels; the replace
     * conflict in update depends on this to overwrite the old row.
     */
    public static final String CREATE_TABLE = "CREATE TABLE word_version (name TEXT PRIMARY KEY, level TEXT,"
            + " version INTEGER)";

    public WordVersionDao(Context context) {
    }

    public List<WordVersionList.WordVersion> getVersion(String level) {
        List<WordVersionList.WordVersion> list = new ArrayList<>();
        // A null column list returns every column, which the getColumnIndex lookups below need; no
        // matching level gives an empty list.
        Cursor c = DbManager.getInstance().getDatabase().query("word_version", null, "level = ?",
                new String[]{level}, null, null, null);
        while (c.moveToNext()) {
            list.add(new WordVersionList.WordVersion(c.getString(c.getColumnIndex("level")),
                    c.getString(c.getColumnIndex("name")), c.getInt(c.getColumnIndex("version"))));
        }
        c.close();
        return list;
    }

    /**
     * Stores the package's version, replacing the one stored under its name.
     */
    public void update(WordVersionList.WordVersion version) {
        ContentValues cv = new ContentValues();
        cv.put("name", version.getName());
        cv.put("level", version.getLevel());
        cv.put("version", version.getVersion());
        DbManager.getInstance().getDatabase().insertWithOnConflict("word_version", null, cv,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
