/*
 * Test server for the main-screen tests that holds fixed reply bodies. On construction it answers
 * the version-check path with YES and the lesson path with a two-lesson JSON list.
 */
package com.garderel.jplistensimple.activity;

import com.garderel.jplistensimple.TestServer;

import java.io.IOException;

/** The main screen tests' server: up to date, and lessons of source 7. */
class MainTestServer extends TestServer {
    static final String IS_LATEST = "/mobile/android/dajia/islatest.plain";
    static final String NTEST = "/jlpt1/getNTestDetail.jsp";
    static final String LESSON = "/japanapi/getJpLesson.jsp";
    /**
     * Two lessons, ids 1 and 2, both of source 7, inside a data array.
     */
    static final String LESSONS_7 = "{\"data\":[{\"source\":7,\"lessonid\":1,\"lesson\":\"第1課\",\"title\":\"はじめまして\",\"titleCn\":\"初次见面\"},"
            + "{\"source\":7,\"lessonid\":2,\"lesson\":\"第2課\",\"title\":\"これは 本です\",\"titleCn\":\"这是书\"}]}";

    MainTestServer() throws IOException {
        bodies.put(IS_LATEST, "YES");
        bodies.put(LESSON, LESSONS_7);
    }
}
