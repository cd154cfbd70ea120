/*
 * Shows the word-level stage map for the current N-level and keeps the player's passed-gateway
 * position in step between local storage and the server. EventBus events drive it.
 * UpdateDataForNewNlevel either starts a word/sentence download through getUpdate, whose progress
 * comes back through mHandler, or calls completeInit directly. completeInit reloads the local
 * level, runs initPassLevel when the N-level changed and the user is logged in, and redraws the
 * stage view. initPassLevel compares the server record count with mLevel and then pulls server
 * records down or uploads local ones. Subscribers touch the views, so initView must bind them
 * before registration.
 */
package com.garderel.jplistensimple.dajia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.user.LogoutEvent;
import com.garderel.jplistensimple.CommonConst;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.OwnConstant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.WordLevelListActivity;
import com.garderel.jplistensimple.entity.WordRecordResponse;
import com.garderel.jplistensimple.event.CheckWordDataEvent;
import com.garderel.jplistensimple.event.CheckWordDataSuccessEvent;
import com.garderel.jplistensimple.event.HomeRatioEvent;
import com.garderel.jplistensimple.event.LoginCompleteEvent;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.event.PassLevelChangeNlevelNotChange;
import com.garderel.jplistensimple.event.UpdateDataForNewNlevel;
import com.garderel.jplistensimple.event.UploadElvatorEvent;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.sqlite.dao.WordDao;
import com.garderel.jplistensimple.util.BiaoriUrlUtil;
import com.garderel.jplistensimple.util.CommonUtils;
import com.garderel.jplistensimple.util.LevelHelper;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.SharedDaoHleper;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.util.WordUpdateHttp;
import com.garderel.jplistensimple.view.GameStageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExerciseWordDajiaFragment extends Fragment implements GameStageView.OnGameItemClickListener {

    /**
     * Intent extra key that carries the tapped gateway index into WordLevelListActivity.
     */
    public static final String CLICK_POS = "click_pos";
    GameStageView stageView;
    TextView mTxtRight;
    Toolbar mToolbar;
    TextView mTitle;
    TextView txt_word_hint;
    /**
     * Read once when the fragment is constructed and replaced only by UpdateDataForNewNlevel. It
     * is used as a 1-based index into LevelHelper arrays (mNLevel - 1), so it must be at least 1
     * before those lookups run.
     */
    private int mNLevel = SharedDaoHleper.getNlevel();
    /**
     * Set only when an UpdateDataForNewNlevel event carries a different N-level. completeInit
     * clears it and fetches server progress at most once per change.
     */
    private boolean boolLevelChange = false;
    /**
     * Local passed-gateway position for mNLevel, loaded from SPUtil. initPassLevel raises it when
     * the server is ahead.
     */
    private int mLevel;
    private List<WordRecordResponse.WordRecoredServer> dataRight;
    private List<WordRecordResponse.WordRecoredServer> dataWrong;
    private WordDao mWordDao;
    private Context mContext;
    private View loadingDialogView;

    /**
     * Each field holds half of its download's rounded percentage, so word and sentence progress
     * together reach 100.
     */
    private double mUpdateProgressWord = 0;
    private double mUpdateProgressSentence = 0;

    private AlertDialog alertDialog;
    /**
     * Created without an explicit Looper, so it uses the looper of the thread that constructs the
     * fragment. It is shared with every WordUpdateHttp built here, which report back through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    // Example: progress 63.6 rounds to 64 and becomes 32. Because longProgress / 2
                    // is integer division, an odd value such as 63 becomes 31, not 31.5.
                    double progress = msg.getData().getDouble("progress");
                    int typePro = msg.getData().getInt("type");
                    long longProgress = Math.round(progress);
                    if (CommonConst.PROGRESS_UPDATE_TYPE_WORD == typePro) {
                        mUpdateProgressWord = longProgress / 2;
                    } else {
                        mUpdateProgressSentence = longProgress / 2;
                    }

                    // Showing the dialog depends on the shared static flag. The view is passed
                    // again on every message so the percentage text is refreshed.
                    if (CommonConst.BOOL_SHOW_UPDATE_PROGRESS) {
                        if (alertDialog == null) {
                            alertDialog = new AlertDialog.Builder(getContext()).setCancelable(false).create();
                        }
                        alertDialog.setView(initDialogView());
                        alertDialog.show();
                    }
                    // With halved integer values, completion needs a sum of at least 99. Example:
                    // word 100 gives 50 and sentence 98 gives 49, so 99 passes; two values of 99
                    // give 49 + 49 = 98 and do not pass.
                    if (mUpdateProgressWord + mUpdateProgressSentence > 98) {
                        completeInit();
                    }

                    break;
                // This class itself only sends what 5, so what 4 can only come from the
                // WordUpdateHttp instances holding mHandler. It finishes without looking at
                // progress.
                case 4:
                    completeInit();
                    break;
            }
        }
    };

    /**
     * Inflates the layout once and reuses it. Each call rewrites the title with the N-level name
     * and the current combined percentage.
     */
    private View initDialogView() {
        if (loadingDialogView == null) {
            loadingDialogView = LayoutInflater.from(mContext).inflate(R.layout.update_word_dialog, null, false);
        }
        TextView title = loadingDialogView.findViewById(R.id.title);
        TextView tv_message = loadingDialogView.findViewById(R.id.message);
        title.setText(OwnConstant.getWordLevelIntegerType().get(mNLevel) + "正在更新");
        tv_message.setText("第一次加载较慢，请不要退出\n" +
                "更新进度：" + (mUpdateProgressWord + mUpdateProgressSentence) + "%");
        return loadingDialogView;
    }


    public static ExerciseWordDajiaFragment newInstance() {
        return new ExerciseWordDajiaFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((AppCompatActivity) (getActivity())).setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon set in simpleInit works as a manual update button and
                // always shows the progress dialog.
                CommonConst.BOOL_SHOW_UPDATE_PROGRESS = true;
                getUpdate();
            }
        });
    }


    /**
     * Resets both halves and queues a 0% progress message first, so the dialog can appear before
     * any network work. checkWordUpdate then reports its progress through the same handler.
     */
    private void getUpdate() {
        mUpdateProgressWord = 0;
        mUpdateProgressSentence = 0;
        Message msg = new Message();
        msg.what = 5;
        Bundle bundle = new Bundle();
        bundle.putInt("type", CommonConst.PROGRESS_UPDATE_TYPE_WORD);
        bundle.putDouble("progress", 0);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        WordUpdateHttp wordUpdateHttp = new WordUpdateHttp(mContext, mHandler);
        wordUpdateHttp.checkWordUpdate();
    }

    /**
     * Binds every view field used by the handler and the subscribers. The right-hand text button
     * is hidden later in simpleInit.
     */
    private void initView(View rootView) {
        mTxtRight = rootView.findViewById(R.id.txt_right);
        mToolbar = rootView.findViewById(R.id.toolbar);
        mTitle = rootView.findViewById(R.id.title);
        stageView = rootView.findViewById(R.id.stageView);
        txt_word_hint = rootView.findViewById(R.id.txt_word_hint);
        mTxtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpWordList();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise_word_dajia, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        simpleInit();

    }

    /**
     * Captures mContext, which WordDao, the dialog view and each WordUpdateHttp depend on.
     */
    private void simpleInit() {
        mContext = getContext();
        mWordDao = new WordDao(mContext);
        mTxtRight.setVisibility(View.GONE);
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(R.mipmap.ic_getyun);
        // Registered on the first view creation only (a recreated view finds it registered) and
        // unregistered in onDestroy. The subscribers below touch views, so they rely on initView
        // having run first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        stageView.setOnGameItemClickListener(this);
        // Replaces any dialog the handler may have created lazily before this point.
        alertDialog = new AlertDialog.Builder(getContext()).setCancelable(false).create();
    }


    private void initPassLevel() {
        // The signature is the MD5 of user id + level code + "2W" + APPID + today's date, matching
        // the "W" and 2 request arguments. Because of the date, the signature changes daily.
        String sign = MD5.getMD5ofStr(AccountManager.newInstance().getUserId() + BiaoriUrlUtil.getLevel(mNLevel) + "2W" + OwnConstant.APPID + getCurTime());
        HttpRetrofitManager.getInstance().getRetrofitService()
                .exampleDetail(Constant.GET_EXAMRECORD_URL, OwnConstant.APPID,
                        AccountManager.newInstance().getUserId() + "",
                        BiaoriUrlUtil.getLevel(mNLevel), "W", 2, sign, "json")
                .enqueue(new Callback<WordRecordResponse>() {
                    @Override
                    public void onResponse(Call<WordRecordResponse> call, Response<WordRecordResponse> response) {
                        // Any exception, including a null body, is printed and swallowed, so a
                        // failing response can leave the stage and mLevel partly or not at all
                        // updated.
                        try {
                            dataWrong = response.body().getDataWrong();
                            dataRight = response.body().getDataRight();
                            List<WordRecordResponse.WordRecoredServer> allExamRecord = new ArrayList<>();
                            if (dataWrong != null && dataWrong.size() > 0) {
                                allExamRecord.addAll(dataWrong);
                            }
                            if (dataRight != null && dataRight.size() > 0) {
                                allExamRecord.addAll(dataRight);
                            }

                            int realPassWord = allExamRecord.size();

                            // For N-levels below 12, only record ids strictly between this
                            // N-level's gateway start and start + total words count. Example:
                            // start 1000 and total 800 admit ids 1001 to 1799. From N-level 12 up,
                            // every record counts.
                            if (mNLevel < 12) {
                                realPassWord = 0;
                                for (int i = 0; i < allExamRecord.size(); i++) {
                                    WordRecordResponse.WordRecoredServer wordRecoredServer = allExamRecord.get(i);
                                    if (wordRecoredServer.getId() > LevelHelper.LEVEL_GATEWAY_BEGIN[mNLevel - 1] &&
                                            wordRecoredServer.getId() < LevelHelper.LEVEL_GATEWAY_BEGIN[mNLevel - 1] + LevelHelper.getTotalWordNum()) {
                                        realPassWord++;
                                    }
                                }
                            }


                            // Gateway reached = passed words / words per gateway + 1. Example: 95
                            // records at 20 per gateway gives 95 / 20 = 4, plus 1, which is
                            // gateway 5.
                            int realpassgateway = realPassWord / LevelHelper.getLevelWordNum() + 1;
                            stageView.setNowPosition(realpassgateway);
                            stageView.invalidate();

                            // When the server is ahead, its records are written locally and the
                            // server position is adopted.
                            if (realpassgateway > mLevel) {    //云端进度领先，把云端记录更新到本地
                                WordUpdateHttp wordUpdateHttp = new WordUpdateHttp(mContext, mHandler);
                                wordUpdateHttp.updateWordRecordFromServer(allExamRecord);
                                mLevel = realpassgateway;
                            } else if (realpassgateway < mLevel) { //本地进度领先，把本地记录上传到云端
                                stageView.setNowPosition(mLevel);
                                stageView.invalidate();
                                WordUpdateHttp wordUpdateHttp = new WordUpdateHttp(mContext, mHandler);
                                wordUpdateHttp.uploadExamRecordFisrt();

                            }
                            // Redraws with the final mLevel after 1.5 s, so the map settles on it
                            // even after the immediate draw with the server value.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stageView.setNowPosition(mLevel);
                                    stageView.invalidate();
                                }
                            }, 1500);

                            // Saved under the N-level SharedDaoHleper reports, which is not
                            // necessarily mNLevel.
                            SPUtil.Instance().putLevel(SharedDaoHleper.getNlevel(), mLevel);

                            // A gap inside the first gateway cannot show up as a gateway
                            // difference. So when both sides sit at gateway 1 but the server has
                            // more records than the local level table, the records are pulled
                            // anyway.
                            if (realpassgateway == 1 && mLevel == 1 && allExamRecord.size() > mWordDao.getLevelRecordWord().size()) {
                                WordUpdateHttp wordUpdateHttp = new WordUpdateHttp(mContext, mHandler);
                                wordUpdateHttp.updateWordRecordFromServer(allExamRecord);
                            }

                            EventBus.getDefault().post(new HomeRatioEvent(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<WordRecordResponse> call, Throwable t) {
                        Log.e("maoyujiao", String.valueOf(t.getMessage()));
                    }
                });
    }

    /**
     * The checks run in order. A logged-out user may open only gateway 1, and any other tap asks
     * for login. Locked gateways are refused. Gateways 3 and above need VIP, so a logged-in
     * non-VIP user can play gateways 1 and 2.
     */
    @Override
    public void onGameItemClick(int type, boolean isLock) {

        if (!AccountManager.newInstance().isLogin() && type == 1) {
            Intent intent = new Intent(getContext(), WordLevelListActivity.class);
            intent.putExtra(CLICK_POS, type);
            intent.putExtra("nlevel", mNLevel);
            startActivity(intent);
            return;
        }

        if (!AccountManager.newInstance().isLogin()) {
            EventBus.getDefault().post(new LoginEventbus());
            return;
        }
        if (isLock) {
            ToastUtil.showToast(getContext(), "尚未闯关成功，请继续前一关！");
            return;
        } else if (type >= 3 && !AccountManager.newInstance().isVip()) {
            ToastUtil.showToast(getContext(), "请到个人中心购买vip后才可继续闯关！");
            return;
        }

        Intent intent = new Intent(getContext(), WordLevelListActivity.class);
        intent.putExtra("nlevel", mNLevel);
        intent.putExtra(CLICK_POS, type);
        startActivity(intent);
    }

    /**
     * Switches the stage to a fixed 20 gateways laid out 4 per row. Its button is hidden in
     * simpleInit.
     */
    void jumpWordList() {
        stageView.setTotalColumns(20);
        stageView.setLineColumns(4);
        stageView.invalidate();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.level, menu);
        menu.setGroupVisible(Menu.NONE, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_1:
                // Each menu item stores its index (0 to 4) as "level_word" and sets the matching
                // LEVEL_NUM entry. The posted event makes this fragment's own subscriber redraw
                // the stage.
                SPUtil.Instance().putInt("level_word", 0);
                LevelHelper.setCurrentLevel(Integer.parseInt(LevelHelper.LEVEL_NUM[0]));
                EventBus.getDefault().post(new PassLevelChangeNlevelNotChange());
                break;
            case R.id.menu_2:
                SPUtil.Instance().putInt("level_word", 1);
                LevelHelper.setCurrentLevel(Integer.parseInt(LevelHelper.LEVEL_NUM[1]));
                EventBus.getDefault().post(new PassLevelChangeNlevelNotChange());
                break;
            case R.id.menu_3:
                SPUtil.Instance().putInt("level_word", 2);
                LevelHelper.setCurrentLevel(Integer.parseInt(LevelHelper.LEVEL_NUM[2]));
                EventBus.getDefault().post(new PassLevelChangeNlevelNotChange());
                break;
            case R.id.menu_4:
                SPUtil.Instance().putInt("level_word", 3);
                LevelHelper.setCurrentLevel(Integer.parseInt(LevelHelper.LEVEL_NUM[3]));
                EventBus.getDefault().post(new PassLevelChangeNlevelNotChange());
                break;
            case R.id.menu_5:
                SPUtil.Instance().putInt("level_word", 4);
                LevelHelper.setCurrentLevel(Integer.parseInt(LevelHelper.LEVEL_NUM[4]));
                EventBus.getDefault().post(new PassLevelChangeNlevelNotChange());
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Runs only for the five menu items, because the default case returns earlier. The stage
        // position comes from the N-level stored by SharedDaoHleper, not from mNLevel.
        txt_word_hint.setText("总单词数：" + LevelHelper.getTotalWordNum() + "，每关单词数：" + LevelHelper.getLevelWordNum());
        int nLevel = SharedDaoHleper.getNlevel(0);
        int loadLevel = SPUtil.Instance().loadLevel(nLevel);
        stageView.setNowPosition(loadLevel);
        stageView.invalidate();
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the one-time registration in simpleInit.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs each time the pager reports this page as visible. It can start a download before
        // the user taps anything.
        if (isVisibleToUser) {
            checkIsNeedUpdate();
        }
    }

    private void checkIsNeedUpdate() {
        // A gateway count below 1 means this N-level has no word data locally, so a download is
        // forced with the progress dialog shown.
        if (LevelHelper.getGatewayCount()[mNLevel - 1] < 1) {
            CommonConst.BOOL_SHOW_UPDATE_PROGRESS = true;
            getUpdate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateDataForNewNlevel event) {
        if (mNLevel != event.getnLevel()) {
            boolLevelChange = true;
        }
        mNLevel = event.getnLevel();
        if (CommonConst.BOOL_SHOW_UPDATE_PROGRESS) {
            getUpdate();
        } else {
            completeInit();

        }
    }

    /**
     * Clears the flag first, so later UpdateDataForNewNlevel events skip the download. LevelHelper
     * is re-initialised before gateway counts are read. Below the minimum N-level, the dialog is
     * closed and the level reloaded, but the stage is not redrawn.
     */
    private void completeInit() {
        CommonConst.BOOL_SHOW_UPDATE_PROGRESS = false;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        LevelHelper.initLevelHelper();
        mLevel = SPUtil.Instance().loadLevel(mNLevel);
        if (boolLevelChange && AccountManager.newInstance().isLogin()) {
            boolLevelChange = false;
            initPassLevel();
        }
        if (mNLevel < OwnConstant.getMiniNlevel()) {
            return;
        }

        txt_word_hint.setText("总单词数：" + LevelHelper.getTotalWordNum(mNLevel) + "，每关单词数：" + LevelHelper.getLevelWordNum());
        mTitle.setText(OwnConstant.getWordLevelIntegerType().get(mNLevel) + "闯关");
        stageView.setTotalColumns(LevelHelper.getGatewayCount()[mNLevel - 1]);
        stageView.setNowPosition(mLevel);
        stageView.invalidate();
        stageView.requestLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PassLevelChangeNlevelNotChange event) {
        if (mNLevel < OwnConstant.getMiniNlevel()) {
            return;
        }
        txt_word_hint.setText("总单词数：" + LevelHelper.getTotalWordNum(mNLevel) + "，每关单词数：" + LevelHelper.getLevelWordNum());
        mTitle.setText(OwnConstant.getWordLevelIntegerType().get(mNLevel) + "闯关");
        stageView.setTotalColumns(LevelHelper.getGatewayCount()[mNLevel - 1]);
        stageView.setNowPosition(SPUtil.Instance().loadLevel(mNLevel));
        stageView.invalidate();
        stageView.requestLayout();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CheckWordDataEvent event) {
        if (LevelHelper.getGatewayCount()[mNLevel - 1] < 1) {
            CommonConst.BOOL_SHOW_UPDATE_PROGRESS = true;
            getUpdate();
        } else {
            EventBus.getDefault().post(new CheckWordDataSuccessEvent(event.getPosition(), event.getOffset()));
        }
    }


    /**
     * BACKGROUND mode keeps the avatar bitmap fetch off the main thread. The level reload, server
     * sync and view changes are posted to mHandler and run in the order they were posted.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(LoginCompleteEvent event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLevel = SPUtil.Instance().loadLevel(mNLevel);
                initPassLevel();
            }
        });
        final Bitmap bmp = CommonUtils.getBitMBitmap(AccountManager.newInstance().getImgSrc());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                stageView.setHeadBitmap(bmp);
                stageView.invalidate();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        stageView.setHeadBitmap(null);
        stageView.setItemHeadSrc(R.mipmap.ic_elvator);
        stageView.setNowPosition(1);
        SPUtil.Instance().resetLevel();
        stageView.invalidate();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(UploadElvatorEvent event) {
        final Bitmap bmp = CommonUtils.getBitMBitmap(AccountManager.newInstance().getImgSrc());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                stageView.setHeadBitmap(bmp);
                stageView.invalidate();
            }
        });
    }


    /**
     * 获取当前时间 按照yyyy-MM-dd
     */
    private static String getCurTime() {
        // Uses the device's default locale and time zone, so the date in the signature follows
        // local time.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        return fmt.format(System.currentTimeMillis());
    }

}
