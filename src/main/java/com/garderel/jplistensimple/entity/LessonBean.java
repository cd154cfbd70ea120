/*
 * One lesson row with a getter and a setter per field. Implementing Serializable lets it be put
 * into an Intent or Bundle as a Serializable extra.
 */
package com.garderel.jplistensimple.entity;

import java.io.Serializable;

/**
 * One lesson of a book: its source (book), number, name and titles.
 */
public class LessonBean implements Serializable {
    /**
     * source and lessonid read 0 until they are set, and the String fields read null.
     */
    private int source;
    private int lessonid;
    private String lesson;
    private String title;
    private String titleCn;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getLessonid() {
        return lessonid;
    }

    public void setLessonid(int lessonid) {
        this.lessonid = lessonid;
    }

    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleCn() {
        return titleCn;
    }

    public void setTitleCn(String titleCn) {
        this.titleCn = titleCn;
    }
}
