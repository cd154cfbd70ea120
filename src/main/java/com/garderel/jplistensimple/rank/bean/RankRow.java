package com.garderel.jplistensimple.rank.bean;

/**
 * What every ranking row has: the user's name, image and place.
 */
public abstract class RankRow implements IRankInfo {
    protected String name;
    protected String imgSrc;
    protected int ranking;

    @Override
    public int getRanking() {
        return ranking;
    }

    @Override
    public String getName() {
        return name;
    }
}
