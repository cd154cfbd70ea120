package com.garderel.jplistensimple.entity;

/**
 * Answer to the exam-record upload: result 1 when stored, jiFen the points earned by it.
 */
public class ExamRecordResponse {
    public int result;
    public int jiFen;
}
