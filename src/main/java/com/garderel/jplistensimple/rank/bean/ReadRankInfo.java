/*
 * Reading-ranking row that ranks by words read: 350 words shows as "350词", and the share sentence
 * gives the place and the count beside the image URL.
 */
package com.garderel.jplistensimple.rank.bean;

import android.util.Pair;

/**
 * A user's reading rank: words read.
 */
public class ReadRankInfo extends RankRow {
    private int totalWords;

    @Override
    public String getScoreText() {
        return totalWords + "词";
    }

    @Override
    public Pair<String, String> getDescriptionInfo() {
        return new Pair<>("我在阅读排行榜排名第" + ranking + "，阅读" + totalWords + "个单词", imgSrc);
    }
}
