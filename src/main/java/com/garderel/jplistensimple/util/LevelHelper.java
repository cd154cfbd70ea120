package com.garderel.jplistensimple.util;

import android.database.Cursor;

import com.garderel.jplistensimple.sqlite.DbManager;

/**
 * Stage maths of the word sets, from the stored words: words per set, words per stage (the
 * options of LEVEL_NUM, chosen under "level_word") and stages per set. Arrays are indexed by
 * word set - 1.
 */
public class LevelHelper {
    private static final int SETS = 12;
    public static final String[] LEVEL_NUM = {"10", "20", "30", "40", "50"};
    /**
     * The id just before the first word of each set: its words have ids above it.
     */
    public static final int[] LEVEL_GATEWAY_BEGIN = new int[SETS];
    /**
     * The first word id of each set.
     */
    public static final int[] LEVEL_GATEWAY_BEGIN_IDRECORD = new int[SETS];
    private static final int[] TOTAL = new int[SETS];
    private static final int[] GATEWAY = new int[SETS];
    private static int sLevelWordNum;

    public static synchronized void initLevelHelper() {
        load(0);
    }

    public static synchronized void initLevelHelperOneLevel(int nLevel) {
        load(nLevel);
    }

    public static synchronized void setCurrentLevel(int wordsPerStage) {
        sLevelWordNum = wordsPerStage;
        for (int i = 0; i < SETS; i++) {
            GATEWAY[i] = (TOTAL[i] + wordsPerStage - 1) / wordsPerStage;
        }
    }

    public static synchronized int getLevelWordNum() {
        if (sLevelWordNum == 0) {
            sLevelWordNum = Integer.parseInt(LEVEL_NUM[SPUtil.Instance().loadInt("level_word")]);
        }
        return sLevelWordNum;
    }

    /**
     * Words of the chosen word set.
     */
    public static int getTotalWordNum() {
        return TOTAL[SharedDaoHleper.getNlevel() - 1];
    }

    public static int getTotalWordNum(int nLevel) {
        return TOTAL[nLevel - 1];
    }

    public static int[] getGatewayCount() {
        return GATEWAY;
    }

    /**
     * Counts the stored words of set nLevel, or of all sets for 0.
     */
    private static void load(int nLevel) {
        sLevelWordNum = 0;
        for (int i = 0; i < SETS; i++) {
            if (nLevel == 0 || i == nLevel - 1) {
                TOTAL[i] = 0;
            }
        }
        Cursor c = DbManager.getInstance().getDatabase().rawQuery("SELECT level, COUNT(*), MIN(id) FROM word"
                + (nLevel == 0 ? "" : " WHERE level = ?") + " GROUP BY level",
                nLevel == 0 ? null : new String[]{String.valueOf(nLevel)});
        while (c.moveToNext()) {
            int i = c.getInt(0) - 1;
            if (i >= 0 && i < SETS) {
                TOTAL[i] = c.getInt(1);
                LEVEL_GATEWAY_BEGIN_IDRECORD[i] = c.getInt(2);
                LEVEL_GATEWAY_BEGIN[i] = c.getInt(2) - 1;
            }
        }
        c.close();
        setCurrentLevel(getLevelWordNum());
    }
}
