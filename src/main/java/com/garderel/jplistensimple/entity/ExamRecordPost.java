/*
 * Holds the exam-record upload's fields, written one by one through setters; the class has no
 * getters.
 */
package com.garderel.jplistensimple.entity;

import java.util.List;

/**
 * Body of the exam-record upload: who sent it for which word set, its sign, and the answers with
 * their score.
 */
public class ExamRecordPost {
    private String appId;
    private String uid;
    private String lesson;
    private String sign;
    private String format;
    private String deviceId;
    /**
     * mode is the only int among the header fields and stays 0 if setMode is never called.
     */
    private int mode;
    private List<TestRecord> testList;
    private List<Score> scoreList;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The list is stored as given, so a caller that changes it after this call also changes the
     * body.
     */
    public void setTestList(List<TestRecord> testList) {
        this.testList = testList;
    }

    public void setScoreList(List<Score> scoreList) {
        this.scoreList = scoreList;
    }
}
