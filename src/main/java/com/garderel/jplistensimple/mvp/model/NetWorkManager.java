/*
 * Keeps one Retrofit client, made by init, from which getDomainService hands out the domain
 * request.
 */
package com.garderel.jplistensimple.mvp.model;

import com.garderel.jplistensimple.mvp.model.bean.DomainBean;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Holds the client of the MVP presenters, built by init() on the current addresses.
 */
public class NetWorkManager {
    private static NetWorkManager sInstance;
    private Retrofit mRetrofit;

    public interface DomainService {
        @GET
        Call<DomainBean> getDomain(@Url String url, @Query("appId") int appId,
                                   @Query("short1") String domain, @Query("short2") String domainLong);
    }

    public static synchronized NetWorkManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetWorkManager();
        }
        return sInstance;
    }

    /**
     * Must run before getDomainService, which otherwise meets a null client. Call it again to take
     * up a changed CommonConstant.DOMAIN.
     */
    public void init() {
        mRetrofit = HttpRetrofitManager.buildRetrofit();
    }

    /**
     * Makes a new service object from the current client on each call.
     */
    public DomainService getDomainService() {
        return mRetrofit.create(DomainService.class);
    }
}
