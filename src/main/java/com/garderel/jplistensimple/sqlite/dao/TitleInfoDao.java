package com.garderel.jplistensimple.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garderel.jplistensimple.entity.DetailInfoBean.ItemListBean.TitleInfoBean;
import com.garderel.jplistensimple.sqlite.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions (titles) of the JLPT tests. A title number starts with the 6-digit id of its test.
 */
public class TitleInfoDao {
    public static final String CREATE_TABLE = "CREATE TABLE test_title (TitleNum INTEGER PRIMARY KEY, Title TEXT)";
    private static final String TABLE = "test_title";
    static final String OF_TEST = "CAST(TitleNum AS TEXT) LIKE ?";

    private final SQLiteDatabase db;

    public TitleInfoDao(Context context) {
        db = DbManager.getInstance().getDatabase();
    }

    /**
     * Removes the titles of one test.
     */
    public void delete(String testId) {
        db.delete(TABLE, OF_TEST, new String[]{testId + "%"});
    }

    public void insert(TitleInfoBean bean) {
        ContentValues v = new ContentValues();
        v.put("TitleNum", bean.getTitleNum());
        v.put("Title", bean.getTitle());
        db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The titles of one test in order; a negative limit returns them all.
     */
    public List<TitleInfoBean> queryTitleInfo(String testId, int limit) {
        List<TitleInfoBean> list = new ArrayList<>();
        try (Cursor c = db.query(TABLE, null, OF_TEST, new String[]{testId + "%"}, null, null, "TitleNum",
                limit < 0 ? null : "" + limit)) {
            while (c.moveToNext()) {
                TitleInfoBean bean = new TitleInfoBean();
                bean.setTitleNum(c.getInt(0));
                bean.setTitle(c.getString(1));
                list.add(bean);
            }
        }
        return list;
    }
}
