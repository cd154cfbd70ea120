package com.garderel.jplistensimple.network.Rxjava;

import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;

import retrofit2.Retrofit;

/**
 * Holds a second client of the app, built on the current domain; updateManager rebuilds it after
 * the domain changes.
 */
public class DataManager {
    private static DataManager sInstance;
    private final Retrofit mRetrofit;

    private DataManager() {
        mRetrofit = HttpRetrofitManager.buildRetrofit();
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
