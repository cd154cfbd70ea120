package com.garderel.jplistensimple.network.Rxjava;

import android.os.Handler;
import android.os.Looper;

import com.example.commonlibrary.CommonConstant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds a second client of the app, built on the current domain; updateManager rebuilds it after
 * the domain changes.
 */
public class DataManager {
    private static DataManager sInstance;
    private final Retrofit mRetrofit;

    private DataManager() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl("http://" + CommonConstant.DOMAIN + "/")
                .addConverterFactory(GsonConverterFactory.create())
                // answers come back on the main thread, as Retrofit does by itself only on Dalvik
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public static synchronized DataManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    public static synchronized void updateManager() {
        sInstance = new DataManager();
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
