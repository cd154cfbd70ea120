/*
 * Stores, deletes and reads the sentences of each test question's listening text. Rows are tied to
 * a question by TitleNum and read back in Num order, so the sentences come out in sequence.
 */
package com.garderel.jplistensimple.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garderel.jplistensimple.entity.DetailInfoBean.ItemListBean.TextListBean;
import com.garderel.jplistensimple.sqlite.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The listening texts (sentences in order) of the JLPT test questions.
 */
public class TextDao {
    public static final String CREATE_TABLE = "CREATE TABLE test_text (TitleNum INTEGER, Num INTEGER, Sentence TEXT)";
    private static final String TABLE = "test_text";

    private final SQLiteDatabase db;

    public TextDao(Context context) {
        db = DbManager.getInstance().getDatabase();
    }

    /**
     * Removes the texts of every question of one test.
     */
    public void delete(int testId) {
        // The title-number prefix match removes the text of every question whose number starts
        // with the test id.
        db.delete(TABLE, TitleInfoDao.OF_TEST, new String[]{testId + "%"});
    }

    /**
     * Rows have no key, so inserting a question's text twice stores each sentence twice.
     */
    public void insert(List<TextListBean> texts) {
        for (TextListBean bean : texts) {
            ContentValues v = new ContentValues();
            v.put("TitleNum", bean.getTitleNum());
            v.put("Num", bean.getNum());
            v.put("Sentence", bean.getSentence());
            db.insert(TABLE, null, v);
        }
    }

    public List<TextListBean> queryByTitleNum(int titleNum) {
        List<TextListBean> list = new ArrayList<>();
        // An unknown number gives an empty list; sorting by Num keeps reading order whatever order
        // the rows were inserted in.
        try (Cursor c = db.query(TABLE, null, "TitleNum = ?", new String[]{"" + titleNum}, null, null, "Num")) {
            while (c.moveToNext()) {
                TextListBean bean = new TextListBean();
                bean.setTitleNum(c.getInt(0));
                bean.setNum(c.getInt(1));
                bean.setSentence(c.getString(2));
                list.add(bean);
            }
        }
        return list;
    }
}
