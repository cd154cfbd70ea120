package com.garderel.jplistensimple.entity;

import java.io.Serializable;

/**
 * One word of a word set, as the word API sends it and as the word table stores it, with the
 * learner's state (answer 0 none, 1 right, 2 wrong; collected).
 */
public class Word implements Serializable {
    public int id;
    public int idindex;
    public int level;
    public String word;
    public String word_ch;
    public String pron;
    public int wordNum;
    public String speech;
    public String sentence;
    public String sentence_ch;
    public String source;
    public String sound;
    public int userAnswer;
    public boolean collect;

    public int getId() {
        return id;
    }

    public int getIdindex() {
        return idindex;
    }

    public String getWord() {
        return word;
    }

    public String getWord_ch() {
        return word_ch;
    }

    public String getPron() {
        return pron;
    }

    public int getWordNum() {
        return wordNum;
    }

    public String getSpeech() {
        return speech;
    }

    public String getSentence() {
        return sentence;
    }

    public String getSentence_ch() {
        return sentence_ch;
    }

    public String getSource() {
        return source;
    }

    public String getSound() {
        return sound;
    }

    public int getUserAnswer() {
        return userAnswer;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
