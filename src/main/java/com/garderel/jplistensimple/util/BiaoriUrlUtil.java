package com.garderel.jplistensimple.util;

import com.garderel.jplistensimple.OwnConstant;

public class BiaoriUrlUtil {

    /**
     * The lesson code of a word set for the server: "N1".."N5", or the app's lesson name with the
     * set number for a book ("biaori6").
     */
    public static String getLevel(int nLevel) {
        return nLevel <= 5 ? "N" + nLevel : OwnConstant.LESSON + nLevel;
    }
}
