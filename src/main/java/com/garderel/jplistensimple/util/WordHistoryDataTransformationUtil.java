package com.garderel.jplistensimple.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garderel.jplistensimple.entity.WordRecordResponse;
import com.garderel.jplistensimple.sqlite.dao.WordDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a server answer history into records of the words stored for a word set, reporting its
 * progress over all `total` records to the handler (what 6, "progress" below 100: the caller
 * sends the final 100).
 */
public class WordHistoryDataTransformationUtil {
    private final Handler mHandler;
    private final int mTotal;
    private final WordDao mWordDao;
    private int mDone;

    public WordHistoryDataTransformationUtil(Context context, Handler handler, int total) {
        mHandler = handler;
        mTotal = total;
        mWordDao = new WordDao(context);
    }

    /**
     * The records whose word belongs to word set nLevel; null for null.
     */
    public List<WordRecordResponse.WordRecoredServer> startTransformation(
            List<WordRecordResponse.WordRecoredServer> records, int nLevel) {
        if (records == null) {
            return null;
        }
        List<WordRecordResponse.WordRecoredServer> list = new ArrayList<>();
        for (WordRecordResponse.WordRecoredServer record : records) {
            if (mWordDao.hasWord(record.getId(), nLevel)) {
                list.add(record);
            }
            mDone++;
            Message msg = new Message();
            msg.what = 6;
            Bundle b = new Bundle();
            b.putDouble("progress", mDone * 99.0 / mTotal);
            msg.setData(b);
            mHandler.sendMessage(msg);
        }
        return list;
    }
}
