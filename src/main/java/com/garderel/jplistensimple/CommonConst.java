/*
 * Holds process-wide flags and fixed values in static fields, including progress-update type codes
 * and mini-program path prefixes.
 */
package com.garderel.jplistensimple;

public class CommonConst {
    public final static int PROGRESS_UPDATE_TYPE_WORD = 1;
    public final static int PROGRESS_UPDATE_TYPE_SENTENCE = 2;

    /**
     * Like ALL_USERS, this is volatile, so a write on one thread is seen by others; the other
     * mutable flags lack this.
     */
    public volatile static boolean BOOL_SHOW_UPDATE_PROGRESS = false;//下载进度条是否显示
    public static boolean IS_REGIST = false;//是否会自动登陆
    public static boolean UPGRADE_IN_LOGIN = false;
    public static boolean UPGRADE_IN_MAINACTIVITY = false; //update app in MainActivity
    public final static boolean BOOL_NEW_VERSION = true;
    public static String SHOW_DAY_SENTENCE = "0";

    public static volatile String ALL_USERS = "";
    public final static String SMALL_ROUTINE_USERNAME = "YOUR_MINI_PROGRAM_USERNAME";
    public final static String SMALL_ROUTINE_BASE_PATH = "/pages/index/index?";
    public final static String SMALL_ROUTINE_LESSON_BASE_PATH = "/pages/detail/detail?";
}
