package com.garderel.jplistensimple.mvp.view;

import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.entity.LessonBean;

import okhttp3.ResponseBody;

/**
 * What the main screen shows for MainPresenter.
 */
public interface MainContract {

    interface MainView {
        void toast(String msg);

        void hideLoading();

        void showLoading(String msg);

        void getOneJpLesson(LessonBean bean);

        /**
         * body: "NO,&lt;code&gt;,&lt;versionName&gt;||&lt;url&gt;" when a newer version exists, other text when up to date.
         */
        void updateApp(ResponseBody body);

        void getNTestDetail(DetailInfoBean info, int titleNum);
    }
}
