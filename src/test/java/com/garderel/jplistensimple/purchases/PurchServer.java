package com.garderel.jplistensimple.purchases;

import android.os.Looper;

import com.garderel.jplistensimple.LocalServerApplication;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.util.SPUtil;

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

/**
 * The purchases tests' server: answers by protocol (or by path when there is none), remembers
 * what it was asked. Starting it logs in user 1001 "alice" holding 30 coins.
 */
class PurchServer extends Dispatcher {
    static final String LOCATION = "/minutes/doCheckIP.jsp";

    final Map<String, String> bodies = new ConcurrentHashMap<>();
    final List<RecordedRequest> seen = new CopyOnWriteArrayList<>();
    private final MockWebServer server;

    PurchServer() throws IOException {
        SPUtil.Instance().putString("password", "secret1");
        SPUtil.Instance().putString("userInfoJson",
                "{\"result\":\"101\",\"uid\":1001,\"username\":\"alice\",\"amount\":30}");
        AccountManager.newInstance().isLogin(); // the app has read the account, as after a login
        server = LocalServerApplication.startServer();
        server.setDispatcher(this);
    }

    private static String key(RecordedRequest r) {
        String protocol = r.getRequestUrl().queryParameter("protocol");
        return protocol != null ? protocol : r.getRequestUrl().encodedPath();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        seen.add(request);
        String body = bodies.get(key(request));
        return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
    }

    int count(String key) {
        int n = 0;
        for (RecordedRequest r : seen) {
            if (key.equals(key(r))) {
                n++;
            }
        }
        return n;
    }

    /** The last request for key (protocol or path), waiting for it. */
    RecordedRequest last(String key) throws InterruptedException {
        waitFor(() -> count(key) > 0);
        for (int i = seen.size() - 1; ; i--) {
            if (key.equals(key(seen.get(i)))) {
                return seen.get(i);
            }
        }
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

    void stop() throws IOException {
        server.shutdown();
    }
}
