/*
 * Holds fixed identifiers for this app and builds the word-level lists shown to the user. Levels 1
 * to 5 are always present, and the books returned by BookDao.queryBook(-1) add more entries. The
 * first call caches the result in a static collection, building it while holding the class lock.
 * clearData empties all three caches so the next call queries the database again.
 */
package com.garderel.jplistensimple;

import com.garderel.jplistensimple.entity.ShowKeben;
import com.garderel.jplistensimple.sqlite.dao.BookDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OwnConstant {
    public static final int VIP_STATUS = 6;
    public static final boolean SHOW_WEIXIN = true; //是否展示相关微信需求
    public static final String Weixin_KEY = "YOUR_WEIXIN_APP_ID";//微信appid
    public static final int DB_CUR_VERSION = 13;//=======================数据库版本号
    public static final boolean BOOL_JUMP_APPLETS = true;
    public static final String RANK = "6";//====用户等级
    public static final String OWERID = "6";//======用户类型
    public static final String LESSON = "biaori";//项目标识符
    public static final String APPTYPE = "biaori";
    public static final String APPID = "275";//appid
    public static final String AD_APPID = "2751";//项目广告位id
    public static final String N_LEVEL = "标日";//项目级别
    public static final String APPName = "大家的日语";//App名称
    public static final String APPNamePinyin = "dajia";//App名称拼音
    private static Map<Integer, String> WORD_LEVEL_INTEGER_TYPE = new HashMap<>();

    private static String DEFAULT_LESSON;

    /**
     * Writes 1 into the field on each call and returns it, so the field is 0 only before the first
     * call.
     */
    public static int getMiniNlevel() {
        //获取最低等级
        MINI_NLEVEL = 1;
        return MINI_NLEVEL;
    }

    private static int MINI_NLEVEL;

    /**
     * 展示课文来源
     */
    private static int SHOW_LESSON_SOURCE_TYPE = 7;

    public static int getShowLessonSourceType() {
        return SHOW_LESSON_SOURCE_TYPE;
    }


    /**
     * Returns the level of the first queried book whose source matches, e.g. books [source 3 level
     * 8, source 7 level 9] with source 7 give 9; no match or no books give 6.
     */
    public static int getDefaultLevel(int source) {
        List<ShowKeben.DataBean> list = BookDao.getInstance().queryBook(-1);
        if (!list.isEmpty()) {
            for (ShowKeben.DataBean bean : list) {
                if (bean.getSource() == source) {
                    return bean.getLevel();
                }
            }
        }
        return 6;
    }

    /**
     * Takes the first book's name; with no books the previous value is kept, which is null if no
     * book was ever found.
     */
    public static String getDefaultLesson() {
        List<ShowKeben.DataBean> showKebenList = BookDao.getInstance().queryBook(-1);
        if (showKebenList.size() != 0) {
            DEFAULT_LESSON = showKebenList.get(0).getName();
        }
        return DEFAULT_LESSON;
    }


    private static List<String> WORD_LEVEL = new ArrayList<>();
    private static List<Integer> WORD_LEVEL_INTEGER = new ArrayList<>();

    public static String[] getWordLevel() {
        synchronized (OwnConstant.class) {
            // Filled only when empty, so later calls return the cached names without a query until
            // clearData runs.
            if (WORD_LEVEL.size() == 0) {
                WORD_LEVEL.add("N1单词");
                WORD_LEVEL.add("N2单词");
                WORD_LEVEL.add("N3单词");
                WORD_LEVEL.add("N4单词");
                WORD_LEVEL.add("N5单词");


                List<ShowKeben.DataBean> showKebenList = BookDao.getInstance().queryBook(-1);
                if (showKebenList.size() != 0) {
                    for (ShowKeben.DataBean bean : showKebenList) {
                        // Here only books with id above 6 add a name, while the integer list and
                        // the map take every book.
                        if (bean.getId() > 6)
                            WORD_LEVEL.add(bean.getBook() + "单词");
                    }
                }
            }
            // toArray builds a new array on each call; the cached list itself is not handed out.
            return WORD_LEVEL.toArray(new String[WORD_LEVEL.size()]);
        }
    }

    public static List<Integer> getWordLevelInteger() {
        synchronized (OwnConstant.class) {
            if (WORD_LEVEL_INTEGER.size() == 0) {
                WORD_LEVEL_INTEGER.add(1);
                WORD_LEVEL_INTEGER.add(2);
                WORD_LEVEL_INTEGER.add(3);
                WORD_LEVEL_INTEGER.add(4);
                WORD_LEVEL_INTEGER.add(5);
                List<ShowKeben.DataBean> showKebenList = BookDao.getInstance().queryBook(-1);
                if (showKebenList.size() != 0) {
                    for (ShowKeben.DataBean bean : showKebenList) {
                        // Each book appends its level after 1 to 5 in query order, e.g. books with
                        // levels 6 and 7 give [1,2,3,4,5,6,7].
                        WORD_LEVEL_INTEGER.add(bean.getLevel());
                    }
                }
            }
            return WORD_LEVEL_INTEGER;
        }

    }

    public static Map<Integer, String> getWordLevelIntegerType() {
        synchronized (OwnConstant.class) {
            if (WORD_LEVEL_INTEGER_TYPE.size() == 0) {
                WORD_LEVEL_INTEGER_TYPE.put(1, "N1单词");
                WORD_LEVEL_INTEGER_TYPE.put(2, "N2单词");
                WORD_LEVEL_INTEGER_TYPE.put(3, "N3单词");
                WORD_LEVEL_INTEGER_TYPE.put(4, "N4单词");
                WORD_LEVEL_INTEGER_TYPE.put(5, "N5单词");
                List<ShowKeben.DataBean> showKebenList = BookDao.getInstance().queryBook(-1);
                if (showKebenList.size() != 0) {
                    for (ShowKeben.DataBean bean : showKebenList) {
                        // put replaces existing keys, so a book with level 1 to 5 overrides that
                        // fixed label, and a later book with the same level overrides an earlier
                        // one.
                        WORD_LEVEL_INTEGER_TYPE.put(bean.getLevel(), bean.getBook() + "单词");
                    }
                }
            }
            return WORD_LEVEL_INTEGER_TYPE;
        }
    }

    /**
     * A synchronized static method takes the same class lock as the getters' blocks, so it cannot
     * run while a list is being built.
     */
    public static synchronized void clearData() {
        WORD_LEVEL.clear();
        WORD_LEVEL_INTEGER.clear();
        WORD_LEVEL_INTEGER_TYPE.clear();
    }
}
