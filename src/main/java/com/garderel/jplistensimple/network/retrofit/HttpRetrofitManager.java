package com.garderel.jplistensimple.network.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.example.commonlibrary.CommonConstant;

import java.util.concurrent.Executor;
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
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl("http://" + CommonConstant.DOMAIN + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // Answers come back on the main thread, as Retrofit does by itself only on Dalvik.
                .callbackExecutor(new Executor() {
                    private final Handler mHandler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        mHandler.post(command);
                    }
                })
                .build();
        mRetrofitService = mRetrofit.create(RetrofitService.class);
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
