package com.garderel.jplistensimple.rank.bean;

import android.util.Pair;

/**
 * A user's study (or listening) rank: time spent, in seconds, and words studied.
 */
public class StudyRankInfo extends RankRow {
    private int totalTime;
    private int totalWords;

    @Override
    public String getScoreText() {
        return totalTime / 60 + "分钟 " + totalWords + "词";
    }

    @Override
    public Pair<String, String> getDescriptionInfo() {
        return new Pair<>("我在学习排行榜排名第" + ranking + "，学习" + totalTime / 60 + "分钟，" + totalWords + "个单词", imgSrc);
    }
}
