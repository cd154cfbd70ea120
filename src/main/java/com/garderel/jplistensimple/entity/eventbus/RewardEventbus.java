package com.garderel.jplistensimple.entity.eventbus;

/**
 * Posted when the user earned a reward; the main screen shows it.
 */
public class RewardEventbus {
    private final String reward;

    public RewardEventbus(String reward) {
        this.reward = reward;
    }

    public String getReward() {
        return reward;
    }
}
