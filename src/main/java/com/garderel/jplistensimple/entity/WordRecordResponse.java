package com.garderel.jplistensimple.entity;

import java.util.List;

/**
 * A user's answer history for one word set: the words last answered wrong and right.
 */
public class WordRecordResponse {
    private List<WordRecoredServer> dataWrong;
    private List<WordRecoredServer> dataRight;

    public List<WordRecoredServer> getDataWrong() {
        return dataWrong;
    }

    public List<WordRecoredServer> getDataRight() {
        return dataRight;
    }

    /**
     * One answered word: its id and the score (0 wrong, 1 right).
     */
    public static class WordRecoredServer {
        private int id;
        private int score;

        public int getId() {
            return id;
        }

        public int getScore() {
            return score;
        }
    }
}
