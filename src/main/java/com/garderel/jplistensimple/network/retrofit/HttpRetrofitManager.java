package com.garderel.jplistensimple.network.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.example.commonlibrary.CommonConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the app's Retrofit client, built on the current CommonConstant.DOMAIN.
 */
public class HttpRetrofitManager {
    private static HttpRetrofitManager sInstance;
    private final Retrofit mRetrofit;
    private final RetrofitService mRetrofitService;

    private HttpRetrofitManager() {
        mRetrofit = buildRetrofit();
        mRetrofitService = mRetrofit.create(RetrofitService.class);
    }

    /**
     * A client on the current CommonConstant.DOMAIN whose answers come back on the main thread,
     * as Retrofit does by itself only on Dalvik.
     */
    public static Retrofit buildRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl("http://" + CommonConstant.DOMAIN + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public static synchronized HttpRetrofitManager getInstance() {
        if (sInstance == null) {
            sInstance = new HttpRetrofitManager();
        }
        return sInstance;
    }

    /**
     * Rebuilds the client on the current domain.
     */
    public static synchronized void updateManager() {
        sInstance = new HttpRetrofitManager();
    }

    public RetrofitService getRetrofitService() {
        return mRetrofitService;
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
