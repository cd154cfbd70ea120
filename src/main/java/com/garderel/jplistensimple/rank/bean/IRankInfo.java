package com.garderel.jplistensimple.rank.bean;

import android.util.Pair;

/**
 * One row of a ranking.
 */
public interface IRankInfo {
    int getRanking();

    String getName();

    /**
     * What the row ranks by, as shown in the list.
     */
    String getScoreText();

    /**
     * first: a sentence describing this rank, second: the user's image URL.
     */
    Pair<String, String> getDescriptionInfo();
}
