package com.garderel.jplistensimple;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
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

/**
 * The tests' server at the address the app uses: answers from `bodies` by a request's key (its
 * protocol parameter when it has one, else its path; 404 for a key without a body) and remembers
 * what it was asked.
 */
public class TestServer extends Dispatcher {
    public final Map<String, String> bodies = new ConcurrentHashMap<>();
    public final MockWebServer mockWebServer;
    private final List<RecordedRequest> seen = new CopyOnWriteArrayList<>();

    public TestServer() throws IOException {
        mockWebServer = LocalServerApplication.startServer();
        mockWebServer.setDispatcher(this);
    }

    /** The protocol parameter of request when it has one, else its path. */
    public static String key(RecordedRequest request) {
        String protocol = request.getRequestUrl().queryParameter("protocol");
        return protocol != null ? protocol : request.getRequestUrl().encodedPath();
    }

    /** The key of `bodies` that answers request; a subclass may tell answers of one key apart. */
    protected String bodyKey(RecordedRequest request) {
        return key(request);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        seen.add(request);
        String body = bodies.get(bodyKey(request));
        return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
    }

    /** The requests for key so far. */
    public int count(String key) {
        int count = 0;
        for (RecordedRequest request : seen) {
            count += key.equals(key(request)) ? 1 : 0;
        }
        return count;
    }

    /** The last request for key, waiting for it. */
    public RecordedRequest last(String key) throws InterruptedException {
        return last(key, null, null);
    }

    /** The last request for key whose query parameter is value (any when parameter is null), waiting for it. */
    public RecordedRequest last(String key, String parameter, String value) throws InterruptedException {
        waitFor(() -> find(key, parameter, value) != null);
        return find(key, parameter, value);
    }

    private RecordedRequest find(String key, String parameter, String value) {
        for (int i = seen.size() - 1; i >= 0; i--) {
            RecordedRequest request = seen.get(i);
            if (key.equals(key(request))
                    && (parameter == null || value.equals(request.getRequestUrl().queryParameter(parameter)))) {
                return request;
            }
        }
        return null;
    }

    /** Runs the main looper and its clock until done holds (answers come back on it). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    public void stop() throws IOException {
        mockWebServer.shutdown();
    }
}
