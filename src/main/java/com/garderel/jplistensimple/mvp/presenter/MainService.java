package com.garderel.jplistensimple.mvp.presenter;

import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.entity.GeneralResponce;
import com.garderel.jplistensimple.entity.LessonBean;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The main screen's server calls (version check, JLPT test detail, book lessons).
 */
public interface MainService {

    @GET
    Call<ResponseBody> islatest(@Url String url, @Query("version") int versionCode);

    @GET
    Call<DetailInfoBean> getNTestDetail(@Url String url, @Query("testId") String testId, @Query("level") String level);

    /**
     * The lessons of a book; lessonId null for all of them.
     */
    @GET
    Call<GeneralResponce<LessonBean>> getJpLesson(@Url String url, @Query("source") String source,
                                                  @Query("lessonId") String lessonId);
}
