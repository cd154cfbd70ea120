/*
 * Stores, deletes and reads the answer options of test questions, each row tied to a question by
 * TitleNum and read back in Option order, on the database from DbManager.
 */
package com.garderel.jplistensimple.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garderel.jplistensimple.entity.DetailInfoBean.ItemListBean.AnswerBean;
import com.garderel.jplistensimple.sqlite.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer options of the JLPT test questions.
 */
public class AnswerDao {
    public static final String CREATE_TABLE = "CREATE TABLE test_answer (TitleNum INTEGER, Option INTEGER, Answer TEXT)";
    private static final String TABLE = "test_answer";

    private final SQLiteDatabase db;

    public AnswerDao(Context context) {
        db = DbManager.getInstance().getDatabase();
    }

    /**
     * Removes the options of every question of one test.
     */
    public void delete(int testId) {
        // OF_TEST matches title numbers whose text starts with the test id, so testId 201012
        // removes the options of both 20101201 and 20101202.
        db.delete(TABLE, TitleInfoDao.OF_TEST, new String[]{testId + "%"});
    }

    /**
     * The table has no key, so inserting options that are already stored adds a second copy beside
     * them.
     */
    public void insert(List<AnswerBean> answers) {
        for (AnswerBean bean : answers) {
            ContentValues v = new ContentValues();
            v.put("TitleNum", bean.getTitleNum());
            v.put("Option", bean.getOption());
            v.put("Answer", bean.getAnswer());
            db.insert(TABLE, null, v);
        }
    }

    public List<AnswerBean> queryByTitleNum(int titleNum) {
        List<AnswerBean> list = new ArrayList<>();
        try (Cursor c = db.query(TABLE, null, "TitleNum = ?", new String[]{"" + titleNum}, null, null, "Option")) {
            while (c.moveToNext()) {
                AnswerBean bean = new AnswerBean();
                // Columns are read by position, which follows the column order in CREATE_TABLE.
                bean.setTitleNum(c.getInt(0));
                bean.setOption(c.getInt(1));
                bean.setAnswer(c.getString(2));
                list.add(bean);
            }
        }
        return list;
    }
}
