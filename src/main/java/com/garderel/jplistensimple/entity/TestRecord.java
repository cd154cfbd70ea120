package com.garderel.jplistensimple.entity;

/**
 * One answered question of an exam-record upload; AnswerResut is 1 for right, 0 for wrong.
 */
public class TestRecord {
    public String UserAnswer;
    public String RightAnswer;
    public String BeginTime;
    public String TestTime;
    public String TestMode;
    public String Category;
    public int LessonId;
    public int TestId;
    public int TitleNum;
    public int IsUpload;
    public String uid;
    public int AnswerResut;
}
