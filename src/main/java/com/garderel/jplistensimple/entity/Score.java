package com.garderel.jplistensimple.entity;

/**
 * Score of an exam-record upload: percentage right over testCnt questions.
 */
public class Score {
    public String lessontype;
    public String category;
    public String Score;
    public String testCnt;
}
