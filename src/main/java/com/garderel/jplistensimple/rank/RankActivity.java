/*
 * Shows a leaderboard screen whose rows come from a RankPresenter and are held by a RankAdapter.
 * Two selections drive each request: a data type (0 speak, 1 listen, 2 read, 3 study, 4 test)
 * chosen through five tabs, and a period code D, W or M chosen through the spinner. Changing
 * either one updates the state and reloads through refreshData, and scrolling to the end asks for
 * the next page of 20. The presenter answers through the RankMvpView callbacks, which replace the
 * adapter's data on an initial load and append to it otherwise. The presenter is attached in
 * onPostCreate and detached in onDestroy, and the share menu item builds a signed ranking link
 * from the user id and current type.
 */
package com.garderel.jplistensimple.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.commonlibrary.CommonConstant;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.widget.recycler.EndlessListRecyclerView;
import com.garderel.jplistensimple.Interface.Shareable;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.BaseActivity;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.rank.bean.IRankInfo;
import com.garderel.jplistensimple.rank.bean.ReadRankInfo;
import com.garderel.jplistensimple.rank.bean.SpeakRank;
import com.garderel.jplistensimple.rank.bean.StudyRankInfo;
import com.garderel.jplistensimple.rank.bean.TestRankInfo;
import com.garderel.jplistensimple.util.ShareUtil;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.view.LoadingView;
import com.garderel.jplistensimple.view.ShareDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the RankMvpView the presenter calls back into; every loaded-data callback writes into
 * mAdapter, so the adapter must exist before any load starts.
 */
public class RankActivity extends BaseActivity implements RankMvpView {

    /**
     * Tab labels; after a type change, setDataTypeView leaves only the matching one in the
     * selected state.
     */
    TextView text_listen;
    TextView text_speak;
    TextView text_read;
    TextView text_study;
    TextView text_test;
    Spinner spinner_range;//周期
    EndlessListRecyclerView recycler_rank;
    LoadingView mWaitingDialog;

    public static Intent buildIntent(Context context) {
        return new Intent(context, RankActivity.class);
    }

    /**
     * Page size used both for the first load and for each later page.
     */
    private static final int SIZE = 20;//每一页20条数据

    private RankAdapter mAdapter;
    RankPresenter mPresenter;
    /**
     * Period code sent with every request: D, W or M, from spinner positions 0, 1 and 2.
     */
    private String mRangeType;
    // 0 speak, 1 listen, 2 read, 3 study, 4 test
    private int mDataType;
    /**
     * Read once in onCreate and reused for every request and the share link; it is not re-read
     * while the screen stays open.
     */
    private int uid;

    /**
     * Called by the recycler to fetch the next page for the current type and period.
     */
    private EndlessListRecyclerView.OnEndlessListener mEndlessListener = new EndlessListRecyclerView.OnEndlessListener() {
        @Override
        public void onEndless() {
            // The number of rows already held is the offset of the next page: after a first page
            // of 20 rows, start is 20 and the call asks for 20 more from there.
            int start = mAdapter.getDataSize();
            // Listen and study use the same study-rank request and differ only by the type string,
            // which onStudyRankLoaded later uses to route the result; type 2 and any other value
            // send nothing here.
            switch (mDataType) {
                case 0: // speak
                    mPresenter.loadMoreSpeakRank(uid, mRangeType, start, SIZE);
                    break;
                case 1: // listen
                    mPresenter.loadMoreStudyRank(uid, mRangeType, start, SIZE, "listening");
                    break;
                case 3: // study
                    mPresenter.loadMoreStudyRank(uid, mRangeType, start, SIZE, "all");
                    break;
                case 4: // test
                    mPresenter.loadMoreTestRank(uid, mRangeType, start, SIZE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        initView();
        setBackListener();
        mWaitingDialog = new LoadingView(this).setContent(getString(R.string.loading));
        mPresenter = new RankPresenter();
        // Matches spinner position 0, so a selection report for position 0 finds the period
        // unchanged and does not trigger a second load.
        mRangeType = "D";//周期排名默认日排名
        // no type selected yet, so the first selection always loads
        mDataType = -1;
        uid = AccountManager.newInstance().getUserId();
        mTitle.setText("排行榜");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attached before the first load below so the presenter's callbacks can reach this view.
        mPresenter.attachView(this);
        spinner_range.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside 0 to 2 leave the period unchanged.
                switch (position){
                    case 0:
                        checkAndSetRangeType("D");
                        break;
                    case 1:
                        checkAndSetRangeType("W");
                        break;
                    case 2:
                        checkAndSetRangeType("M");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The adapter and endless listener are set before checkAndSetDataType(0), because the load
        // it starts delivers its rows into mAdapter.
        mAdapter = new RankAdapter();
        recycler_rank.setOnEndlessListener(mEndlessListener);
        recycler_rank.setAdapter(mAdapter);
        // Because mDataType starts at -1, selecting type 0 here always passes the change check,
        // highlights the speak tab and starts the first load.
        checkAndSetDataType(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with attachView in onPostCreate.
        mPresenter.detachView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rank_without_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_share:
                // Sharing needs a logged-in user; otherwise a toast is shown and a LoginEventbus
                // event is posted on the default EventBus.
                if (AccountManager.newInstance().isLogin()) {
                    IRankInfo currentRankInfo = mAdapter.getCurrentRankInfo();
                    // With no current-user row in the adapter, the app itself is shared instead of
                    // a ranking link.
                    if (currentRankInfo == null) {
                        ShareUtil.shareApp(this);
                    } else {
                        // The query carries the user id, the type word from
                        // getDataTypeDescription, a fixed topic and app id, and a sign.
                        StringBuilder url = new StringBuilder(
                                CommonConstant.M_URL + "/i/getRanking.jsp?");
                        url.append("uid=").append(uid);
                        url.append("&rankingType=").append(getDataTypeDescription());
                        url.append("&topic=biaori");
                        url.append("&appId=275&sign=");
                        // The sign is the MD5 of the user id followed by ranking275; for uid 123
                        // the hashed string is 123ranking275.
                        url.append(MD5.getMD5ofStr(uid + "ranking275"));
                        // The pair's second element becomes the share image URL and its first the
                        // description text, following the RankShareStuff constructor order.
                        Pair<String, String> descriptionInfo = currentRankInfo.getDescriptionInfo();
                        String title = "我的AI日语排名～～";
                        RankShareStuff shareStuff = new RankShareStuff(descriptionInfo.second,
                                url.toString(), descriptionInfo.first, title);
                        new ShareDialog(this).setShareTitle(title)
                                .setShareStuff(shareStuff)
                                .show();
                    }
                } else {
                    ToastUtil.showToast(this, "请先登录!");
                    EventBus.getDefault().post(new LoginEventbus());
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows or hides the loading view created in onCreate.
     */
    @Override
    public void setWaitingDialog(boolean show) {
        if (show) {
            mWaitingDialog.show();
        } else {
            mWaitingDialog.dismiss();
        }
    }

    /**
     * Turns endless paging on the recycler on or off.
     */
    @Override
    public void setRecyclerEndless(boolean endless) {
        recycler_rank.setEndless(endless);
    }

    @Override
    public void showLoadError() {
        ToastUtil.showToast(this, "获取数据失败，请稍后再试!");
    }

    /**
     * init separates a first page, which replaces the adapter's list together with the current
     * user's own row, from a later page, which is appended. studyType is the same string given to
     * the presenter, so all goes to the study list, listening to the listen list, and any other
     * string is ignored.
     */
    @Override
    public void onStudyRankLoaded(List<StudyRankInfo> data, StudyRankInfo currentRank, boolean init, String studyType) {
        if (init) {
            switch (studyType) {
                case "all":
                    mAdapter.setStudyRankData(data, currentRank);
                    break;
                case "listening":
                    mAdapter.setListenRankData(data, currentRank);
                    break;
                default:
                    break;
            }
        } else {
            switch (studyType) {
                case "all":
                    mAdapter.addStudyRankData(data);
                    break;
                case "listening":
                    mAdapter.addListenRankData(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same replace-or-append rule as the study callback, for speak rows.
     */
    @Override
    public void onSpeakRankLoaded(List<SpeakRank> data, SpeakRank currentRank, boolean init) {
        if (init) {
            mAdapter.setSpeakRankData(data, currentRank);
        } else {
            mAdapter.addSpeakRankData(data);
        }
    }

    /**
     * Same replace-or-append rule, for read rows.
     */
    @Override
    public void onReadRankLoaded(List<ReadRankInfo> data, ReadRankInfo currentRankInfo, boolean init) {
        if (init) {
            mAdapter.setReadRankData(data, currentRankInfo);
        } else {
            mAdapter.addReadRankData(data);
        }
    }

    /**
     * Same replace-or-append rule, for test rows.
     */
    @Override
    public void onTestRankLoaded(List<TestRankInfo> data, TestRankInfo currentRank, boolean init) {
        if (init) {
            mAdapter.setTestRankData(data, currentRank);
        } else {
            mAdapter.addTestRankData(data);
        }
    }

    /**
     * Binds the views and sends each tab click to its clickX method, which maps the tab to its
     * data type number.
     */
    private void initView() {
        text_listen = findViewById(R.id.text_listen);
        text_speak = findViewById(R.id.text_speak);
        text_read = findViewById(R.id.text_read);
        text_study = findViewById(R.id.text_study);
        text_test = findViewById(R.id.text_test);
        spinner_range = findViewById(R.id.spinner_range);
        recycler_rank = findViewById(R.id.recycler_rank);
        text_study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStudy();
            }
        });
        text_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTest();
            }
        });
        text_listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListen();
            }
        });
        text_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSpeak();
            }
        });
        text_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRead();
            }
        });
    }

    /**
     * 点击学习
     */
    void clickStudy() {
        checkAndSetDataType(3);
    }

    /**
     * 点击测试
     */
    void clickTest(){
        checkAndSetDataType(4);
    }

    /**
     * 点击听力
     */
    void clickListen(){
        checkAndSetDataType(1);
    }

    /**
     * 点击口语
     */
    void clickSpeak(){
        checkAndSetDataType(0);
    }

    /**
     * 点击阅读
     */
    void clickRead(){
        checkAndSetDataType(2);
    }

    /**
     * Reloads only when the period really changes, so picking the current spinner item again sends
     * no request.
     */
    private void checkAndSetRangeType(String newType) {
        if (!mRangeType.equals(newType)) {
            mRangeType = newType;
            refreshData();
        }
    }

    /**
     * Ignores a tap on the tab already shown. Otherwise it stores the type first, then updates the
     * highlight and reloads, so that both steps read the new type.
     */
    private void checkAndSetDataType(int newDataType) {
        if (mDataType != newDataType) {
            mDataType = newDataType;
            setDataTypeView();
            refreshData();
        }
    }

    /**
     * 得到描述类型
     */
    private String getDataTypeDescription () {
        // Gives the rankingType word for the share link; study (3) and any value not listed fall
        // through to studying.
        switch (mDataType) {
            case 0:
                return "speaking";
            case 1:
                return "listening";
            case 2:
                return "reading";
            case 4:
                return "testing";
        }
        return "studying";
    }

    /**
     * 设置类型选择布局
     */
    private void setDataTypeView() {
        // Each case passes the chosen tab first and the other four after it.
        switch (mDataType) {
            case 0:
                selectTextView(text_speak, text_listen, text_read, text_study, text_test);
                break;
            case 1:
                selectTextView(text_listen, text_speak, text_read, text_study, text_test);
                break;
            case 2:
                selectTextView(text_read, text_listen, text_speak, text_study, text_test);
                break;
            case 3:
                selectTextView(text_study, text_listen, text_speak, text_read, text_test);
                break;
            case 4:
                selectTextView(text_test, text_listen, text_speak, text_read, text_study);
            default:
                break;
        }
    }

    /**
     * Clears every other tab before marking the chosen one, so only one stays selected.
     */
    private void selectTextView(TextView selected, TextView... unselectedTextViews) {
        for (TextView textView : unselectedTextViews) {
            textView.setSelected(false);
        }
        selected.setSelected(true);
    }

    /**
     * Requests a first page of SIZE rows for the current type and period; listen and study share
     * one request told apart by the type string, and type 2 sends nothing.
     */
    private void refreshData() {
        switch (mDataType) {
            case 0:
                mPresenter.initSpeakRank(uid, mRangeType, SIZE);
                break;
            case 1:
                mPresenter.initStudyRank(uid, mRangeType, SIZE, "listening");
                break;
            case 3:
                mPresenter.initStudyRank(uid, mRangeType, SIZE, "all");
                break;
            case 4:
                mPresenter.initTestRank(uid, mRangeType, SIZE);
                break;
            default:
                break;
        }
    }

    /**
     * Share payload built on each share tap; its image, link, title and text are fixed at
     * construction.
     */
    private static class RankShareStuff implements Shareable {

        private String imageUrl;
        private String url;
        private String description;
        private String title;

        RankShareStuff(String imageUrl, String url, String description, String title) {
            this.imageUrl = imageUrl;
            this.url = url;
            this.description = description;
            this.title = title;
        }

        @Override
        public String getShareUrl() {
            return url;
        }

        @Override
        public String getShareImageUrl() {
            return imageUrl;
        }

        /**
         * A ranking share has no audio part, so an empty string is returned.
         */
        @Override
        public String getShareAudioUrl() {
            return "";
        }

        @Override
        public String getShareTitle() {
            return title;
        }

        @Override
        public String getShareLongText() {
            return description;
        }

        @Override
        public String getShareShortText() {
            // Long and short share text are the same description.
            return description;
        }
    }
}
