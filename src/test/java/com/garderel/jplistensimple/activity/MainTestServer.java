package com.garderel.jplistensimple.activity;

import android.os.Looper;

import com.garderel.jplistensimple.LocalServerApplication;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen tests' server: answers by path, remembers what it was asked. */
class MainTestServer extends Dispatcher {
    static final String IS_LATEST = "/mobile/android/dajia/islatest.plain";
    static final String NTEST = "/jlpt1/getNTestDetail.jsp";
    static final String LESSON = "/japanapi/getJpLesson.jsp";
    static final String LESSONS_7 = "{\"data\":[{\"source\":7,\"lessonid\":1,\"lesson\":\"第1課\",\"title\":\"はじめまして\",\"titleCn\":\"初次见面\"},"
            + "{\"source\":7,\"lessonid\":2,\"lesson\":\"第2課\",\"title\":\"これは 本です\",\"titleCn\":\"这是书\"}]}";

    final Map<String, String> bodies = new ConcurrentHashMap<>();
    private final List<RecordedRequest> seen = new CopyOnWriteArrayList<>();
    final MockWebServer server;

    MainTestServer() throws IOException {
        server = LocalServerApplication.startServer();
        server.setDispatcher(this);
        bodies.put(IS_LATEST, "YES");
        bodies.put(LESSON, LESSONS_7);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        seen.add(request);
        String body = bodies.get(request.getRequestUrl().encodedPath());
        return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
    }

    /** The last request to path, waiting for it; null if none came. */
    RecordedRequest last(final String path, final String param, final String value) throws InterruptedException {
        waitFor(() -> find(path, param, value) != null);
        return find(path, param, value);
    }

    private RecordedRequest find(String path, String param, String value) {
        for (int i = seen.size() - 1; i >= 0; i--) {
            RecordedRequest r = seen.get(i);
            if (r.getRequestUrl().encodedPath().equals(path)
                    && (param == null || value.equals(r.getRequestUrl().queryParameter(param)))) {
                return r;
            }
        }
        return null;
    }

    /** Runs the main looper until done holds (answers come back on it). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    void close() throws IOException {
        server.shutdown();
    }
}
