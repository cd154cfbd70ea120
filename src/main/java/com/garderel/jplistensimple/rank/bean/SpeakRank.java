package com.garderel.jplistensimple.rank.bean;

import android.util.Pair;

/**
 * A user's speaking rank: sentences evaluated and their total score.
 */
public class SpeakRank extends RankRow {
    private int count;
    private int scores;

    @Override
    public String getScoreText() {
        return count + "句 " + scores + "分";
    }

    @Override
    public Pair<String, String> getDescriptionInfo() {
        return new Pair<>("我在口语排行榜排名第" + ranking + "，共评测" + count + "句，总分" + scores, imgSrc);
    }
}
