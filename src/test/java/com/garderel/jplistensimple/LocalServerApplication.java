package com.garderel.jplistensimple;

import android.content.Context;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The app as the tests and the start class run it: before MyApplication reads its server address
 * setting, that setting is pointed at this machine (the -Dserver host:port, else a free local
 * port that the tests' MockWebServer listens on).
 */
public class LocalServerApplication extends MyApplication {
    public static final String ADDRESS = System.getProperty("server") != null
            ? System.getProperty("server") : "localhost:" + freePort();

    @Override
    public void onCreate() {
        getSharedPreferences("SERVER_ADDRESS", Context.MODE_PRIVATE).edit()
                .putString("ADDRESS", ADDRESS).putString("ADDRESS_LONG", ADDRESS).commit();
        // plays the part of a device's player: any media source can be played
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        super.onCreate();
    }

    /** Starts a MockWebServer at the address the app uses. */
    public static MockWebServer startServer() throws IOException {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("localhost"), Integer.parseInt(ADDRESS.substring(ADDRESS.indexOf(':') + 1)));
        return server;
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
