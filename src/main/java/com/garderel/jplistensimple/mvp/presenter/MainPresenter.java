/*
 * Each request runs through service(), which asks HttpRetrofitManager for its current instance, so
 * a client rebuilt after a domain change is used from the next call on. Answers arrive on the main
 * thread and are dropped once detachView has cleared the view. On a network failure, the version
 * check only logs it, test details pass null to the view, and lessons show a toast.
 */
package com.garderel.jplistensimple.mvp.presenter;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.entity.GeneralResponce;
import com.garderel.jplistensimple.entity.LessonBean;
import com.garderel.jplistensimple.mvp.view.MainContract;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.util.LogUtil;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the main screen and hands the answers to its view while one is attached.
 */
public class MainPresenter {
    private MainContract.MainView mView;

    /**
     * Set this before requesting; answers that arrive while no view is set are dropped.
     */
    public void attchView(MainContract.MainView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    private MainService service() {
        return HttpRetrofitManager.getInstance().create(MainService.class);
    }

    /**
     * Sends this build's version code; the server's text answer goes to updateApp.
     */
    public void islatest(String url, int versionCode) {
        service().islatest(url, versionCode).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx answer has no body, so nothing reaches the view, just as with a
                // failure.
                if (mView != null && response.body() != null) {
                    mView.updateApp(response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.d("islatest: " + t.getMessage());
            }
        });
    }

    /**
     * Fetches the test testId of level category; the view gets it with the title number fullId.
     * Without an answer the view gets null and shows what was stored before.
     */
    public void getNTestDetail(String testId, String fullId, String category) {
        // Parsed before the request is sent, so a non-numeric fullId throws on the caller's thread
        // and nothing is fetched; "3" gives title number 3.
        final int titleNum = Integer.parseInt(fullId);
        service().getNTestDetail(Constant.GET_NTEST_DETAIL, testId, category).enqueue(new Callback<DetailInfoBean>() {
            @Override
            public void onResponse(Call<DetailInfoBean> call, Response<DetailInfoBean> response) {
                if (mView != null) {
                    // body() is null for a non-2xx answer, so the view then gets null just as on a
                    // failure.
                    mView.getNTestDetail(response.body(), titleNum);
                }
            }

            @Override
            public void onFailure(Call<DetailInfoBean> call, Throwable t) {
                if (mView != null) {
                    mView.getNTestDetail(null, titleNum);
                }
            }
        });
    }

    public void getOneJpLesson(String source, String lessonId) {
        service().getJpLesson(Constant.LESSON_VERSION_INT_SOURCE, source, lessonId).enqueue(new Callback<GeneralResponce<LessonBean>>() {
            @Override
            public void onResponse(Call<GeneralResponce<LessonBean>> call, Response<GeneralResponce<LessonBean>> response) {
                if (mView == null) {
                    return;
                }
                GeneralResponce<LessonBean> body = response.body();
                // Only the first lesson of the data is used; a missing or empty list is reported
                // as not found.
                if (body != null && body.getData() != null && !body.getData().isEmpty()) {
                    mView.getOneJpLesson(body.getData().get(0));
                } else {
                    mView.toast("没有找到这一课");
                }
            }

            @Override
            public void onFailure(Call<GeneralResponce<LessonBean>> call, Throwable t) {
                if (mView != null) {
                    mView.toast("网络连接失败，请稍后再试");
                }
            }
        });
    }
}
