/*
 * Asks the server which pair of domains to use and reports to the attached MeView. The dialog is
 * shown before the request and hidden on either outcome; a complete answer goes to domainComplete,
 * while anything else becomes a toast.
 */
package com.garderel.jplistensimple.mvp.presenter;

import com.garderel.jplistensimple.mvp.model.NetWorkManager;
import com.garderel.jplistensimple.mvp.model.bean.DomainBean;
import com.garderel.jplistensimple.mvp.view.MeContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MePresenter {
    private MeContract.MeView mView;

    /**
     * Must be called before getDomain, which uses the view without a null check.
     */
    public void attchView(MeContract.MeView view) {
        mView = view;
    }

    /**
     * Asks the server at the current domain which domains the app should use now.
     */
    public void getDomain(int appId, String domain, String domainLong) {
        mView.showLoading("正在更新服务器地址...");
        // The full address replaces the client's base address, so the request goes to the domain
        // passed in.
        NetWorkManager.getInstance().getDomainService()
                .getDomain("http://" + domain + "/getDomain.jsp", appId, domain, domainLong)
                .enqueue(new Callback<DomainBean>() {
                    @Override
                    public void onResponse(Call<DomainBean> call, Response<DomainBean> response) {
                        mView.hideLoading();
                        DomainBean bean = response.body();
                        // Both domains must be present; an answer with either one missing counts
                        // as a failure.
                        if (response.isSuccessful() && bean != null && bean.getShort1() != null && bean.getShort2() != null) {
                            mView.domainComplete(bean);
                        } else {
                            mView.toast("更新失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<DomainBean> call, Throwable t) {
                        mView.hideLoading();
                        mView.toast("更新失败，请检查网络");
                    }
                });
    }
}
