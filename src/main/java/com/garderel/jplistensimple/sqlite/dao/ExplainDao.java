/*
 * Keeps one explanation row per question, keyed by TitleNum. insert writes or overwrites the row,
 * queryByTitleNum reads it back, and delete clears a whole test's rows through the title-number
 * prefix.
 */
package com.garderel.jplistensimple.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garderel.jplistensimple.entity.DetailInfoBean.ItemListBean.ExplainBean;
import com.garderel.jplistensimple.sqlite.DbManager;

/**
 * The right answer and explanation of each JLPT test question.
 */
public class ExplainDao {
    public static final String CREATE_TABLE = "CREATE TABLE test_explain (TitleNum INTEGER PRIMARY KEY, RightAnswer INTEGER, ExplainText TEXT)";
    private static final String TABLE = "test_explain";

    private final SQLiteDatabase db;

    public ExplainDao(Context context) {
        db = DbManager.getInstance().getDatabase();
    }

    /**
     * Removes the explanations of every question of one test.
     */
    public void delete(int testId) {
        // The trailing % makes the LIKE a prefix match on the text of the title number.
        db.delete(TABLE, TitleInfoDao.OF_TEST, new String[]{testId + "%"});
    }

    public void insert(ExplainBean bean) {
        ContentValues v = new ContentValues();
        v.put("TitleNum", bean.getTitleNum());
        v.put("RightAnswer", bean.getRightAnswer());
        v.put("ExplainText", bean.getExplain());
        // TitleNum is the primary key, so CONFLICT_REPLACE swaps an existing row for the new one
        // instead of failing.
        db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The question's explanation, or null when none is stored.
     */
    public ExplainBean queryByTitleNum(int titleNum) {
        try (Cursor c = db.query(TABLE, null, "TitleNum = ?", new String[]{"" + titleNum}, null, null, null)) {
            // When no row has this number the cursor is empty and moveToFirst returns false.
            if (!c.moveToFirst()) {
                return null;
            }
            ExplainBean bean = new ExplainBean();
            // Positions 0 to 2 follow the column order in CREATE_TABLE.
            bean.setTitleNum(c.getInt(0));
            bean.setRightAnswer(c.getInt(1));
            bean.setExplain(c.getString(2));
            return bean;
        }
    }
}
