/*
 * Fetches speaking, study and test rankings from the server and hands each page to the attached
 * RankMvpView. Each public init or loadMore method calls a private loader with start 0 or the
 * given start, plus an init flag. The loader builds a Retrofit RankService request and enqueues a
 * RankCallback, whose onLoaded routes the body's rows and own rank to the matching view method.
 * The callback also drives the waiting dialog and decides whether the list may ask for another
 * page. Replies that arrive while no view is attached are dropped.
 */
package com.garderel.jplistensimple.rank;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.rank.bean.SpeakRank;
import com.garderel.jplistensimple.rank.bean.StudyRankInfo;
import com.garderel.jplistensimple.rank.bean.TestRankInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Loads the rankings page by page: range "D", "W" or "M" (day, week, month), rows from start,
 * size rows at most. A page shorter than size is the last one.
 */
public class RankPresenter {

    public interface RankService {
        @GET
        Call<RankResponse<SpeakRank>> getSpeakRank(@Url String url, @Query("uid") int uid, @Query("type") String range,
                                                   @Query("start") int start, @Query("total") int size);

        @GET
        Call<RankResponse<StudyRankInfo>> getStudyRank(@Url String url, @Query("uid") int uid, @Query("type") String range,
                                                       @Query("start") int start, @Query("total") int size,
                                                       @Query("mode") String studyType);

        @GET
        Call<RankResponse<TestRankInfo>> getTestRank(@Url String url, @Query("uid") int uid, @Query("type") String range,
                                                     @Query("start") int start, @Query("total") int size);
    }

    /**
     * result 1 on success; data the page's rows; mine the user's own rank, if ranked.
     */
    static class RankResponse<T> {
        int result;
        List<T> data;
        T mine;
    }

    /**
     * Null before attachView and after detachView; every reply handler checks it before touching
     * the view.
     */
    private RankMvpView mView;

    public void attachView(RankMvpView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void initSpeakRank(int uid, String range, int size) {
        loadSpeakRank(uid, range, 0, size, true);
    }

    public void loadMoreSpeakRank(int uid, String range, int start, int size) {
        loadSpeakRank(uid, range, start, size, false);
    }

    public void initStudyRank(int uid, String range, int size, String type) {
        loadStudyRank(uid, range, 0, size, type, true);
    }

    public void loadMoreStudyRank(int uid, String range, int start, int size, String type) {
        loadStudyRank(uid, range, start, size, type, false);
    }

    public void initTestRank(int uid, String range, int size) {
        loadTestRank(uid, range, 0, size, true);
    }

    public void loadMoreTestRank(int uid, String range, int start, int size) {
        loadTestRank(uid, range, start, size, false);
    }

    private RankService service() {
        // A fresh service proxy is made for each load from the shared Retrofit instance.
        return HttpRetrofitManager.getInstance().create(RankService.class);
    }

    private void loadSpeakRank(int uid, String range, int start, int size, final boolean init) {
        // The callback is built before the call is enqueued, so for a first page the waiting
        // dialog is already up when the request leaves.
        service().getSpeakRank(Constant.Tongji_Speak, uid, range, start, size)
                .enqueue(new RankCallback<SpeakRank>(init, size) {
                    @Override
                    void onLoaded(List<SpeakRank> data, SpeakRank mine) {
                        mView.onSpeakRankLoaded(data, mine, init);
                    }
                });
    }

    private void loadStudyRank(int uid, String range, int start, int size, final String type, final boolean init) {
        service().getStudyRank(Constant.Tongji_Listen, uid, range, start, size, type)
                .enqueue(new RankCallback<StudyRankInfo>(init, size) {
                    @Override
                    void onLoaded(List<StudyRankInfo> data, StudyRankInfo mine) {
                        // type is handed back with the page so the view receives the study kind
                        // along with the rows.
                        mView.onStudyRankLoaded(data, mine, init, type);
                    }
                });
    }

    private void loadTestRank(int uid, String range, int start, int size, final boolean init) {
        service().getTestRank(Constant.Tongji_Word, uid, range, start, size)
                .enqueue(new RankCallback<TestRankInfo>(init, size) {
                    @Override
                    void onLoaded(List<TestRankInfo> data, TestRankInfo mine) {
                        mView.onTestRankLoaded(data, mine, init);
                    }
                });
    }

    /**
     * A first page shows the waiting dialog and stops further pages until it is in; a failed
     * further page lets the next scroll try again.
     */
    private abstract class RankCallback<T> implements Callback<RankResponse<T>> {
        private final boolean init;
        private final int size;

        RankCallback(boolean init, int size) {
            this.init = init;
            this.size = size;
            // Turning endless paging off here keeps the list from asking for a further page while
            // the first one is still loading.
            if (init && mView != null) {
                mView.setWaitingDialog(true);
                mView.setRecyclerEndless(false);
            }
        }

        abstract void onLoaded(List<T> data, T mine);

        @Override
        public void onResponse(Call<RankResponse<T>> call, Response<RankResponse<T>> response) {
            // A reply arriving after detachView is dropped, so no view method runs once the view
            // is gone.
            if (mView == null) {
                return;
            }
            if (init) {
                mView.setWaitingDialog(false);
            }
            RankResponse<T> body = response.body();
            // A missing body, a result other than 1 or missing rows all count as a failure, the
            // same as a network error.
            if (body == null || body.result != 1 || body.data == null) {
                onFailed();
                return;
            }
            onLoaded(body.data, body.mine);
            // A full page means more rows may follow: with size 20, a page of 20 rows keeps paging
            // on, while a page of 13 rows marks the end.
            mView.setRecyclerEndless(body.data.size() >= size);
        }

        @Override
        public void onFailure(Call<RankResponse<T>> call, Throwable t) {
            if (mView == null) {
                return;
            }
            if (init) {
                mView.setWaitingDialog(false);
            }
            onFailed();
        }

        private void onFailed() {
            mView.showLoadError();
            // After a failed first page, paging stays off as the constructor set it; after a
            // failed further page it is turned back on so the next scroll retries the same start.
            mView.setRecyclerEndless(!init);
        }
    }
}
