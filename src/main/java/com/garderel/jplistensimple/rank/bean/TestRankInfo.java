/*
 * Test-ranking row: 8 right out of 10 answered shows as "答对8/10", and the share sentence gives the
 * place, the questions answered and the questions answered right, with the image URL.
 */
package com.garderel.jplistensimple.rank.bean;

import android.util.Pair;

/**
 * A user's test rank: questions answered and answered right.
 */
public class TestRankInfo extends RankRow {
    private int totalTest;
    private int totalRight;

    @Override
    public String getScoreText() {
        return "答对" + totalRight + "/" + totalTest;
    }

    @Override
    public Pair<String, String> getDescriptionInfo() {
        return new Pair<>("我在测试排行榜排名第" + ranking + "，答题" + totalTest + "道，答对" + totalRight + "道", imgSrc);
    }
}
