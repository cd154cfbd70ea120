/**
 * Stand-in for the personal-home (user space) module's setup entry: records every setting it is
 * given and that init ran.
 */
package personal.iyuba.personalhomelibrary;

import android.content.Context;

public class PersonalHome {
    public static Context context;
    public static String appId;
    public static String appName;
    public static String mainPath;
    public static String categoryType;
    public static boolean enableShare;

    public static void setEnableShare(boolean b) {
        enableShare = b;
    }

    public static void init(Context c, String id, String name) {
        context = c;
        appId = id;
        appName = name;
    }

    public static void setMainPath(String className) {
        mainPath = className;
    }

    public static void setCategoryType(String type) {
        categoryType = type;
    }
}
