package com.garderel.jplistensimple.mvp.view;

import com.garderel.jplistensimple.mvp.model.bean.DomainBean;

/**
 * Contract of the "me" area: what the presenter reports back to its screen.
 */
public interface MeContract {

    interface MeView {
        void domainComplete(DomainBean domainBean);

        void showLoading(String msg);

        void hideLoading();

        void toast(String msg);
    }
}
