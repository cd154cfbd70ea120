/*
 * Shows the word challenge stage map for the current N-level and keeps the stage the user has
 * reached in step with local storage and the server. After the view is created, the fragment binds
 * its views and registers on EventBus. Becoming visible, tapping the toolbar icon, or a data-check
 * event with no local stages starts `getUpdate`, and `WordUpdateHttp` then reports progress to
 * `mHandler`. Completion runs `completeInit`, which reloads the local stage and redraws
 * `stageView`; after an N-level change it also runs `initPassLevel` for a logged-in user to merge
 * server records. The static flag `CommonConst.BOOL_SHOW_UPDATE_PROGRESS` decides whether an
 * update shows the blocking progress dialog.
 */
package com.garderel.jplistensimple.lovejp;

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

public class ExerciseWordLoveJpFragment extends Fragment implements GameStageView.OnGameItemClickListener {

    /**
     * View references are bound in initView, so they stay null until onViewCreated has run.
     */
    TextView mTxtRight;
    Toolbar mToolbar;
    TextView mTitle;
    GameStageView stageView;
    TextView txt_word_hint;

    private Context mContext;
    /**
     * Read once when the fragment is built and replaced by UpdateDataForNewNlevel events. It is
     * used as a 1-based index, so arrays are read at mNLevel - 1.
     */
    private int mNLevel = SharedDaoHleper.getNlevel();
    /**
     * Set when an event brings a different N-level. completeInit clears it only when a user is
     * logged in, so it stays set across completions while logged out.
     */
    private boolean boolLevelChange = false;
    public static final String CLICK_POS = "click_pos";
    /**
     * Stage position loaded from SPUtil, possibly raised to the server's value in initPassLevel.
     */
    private int mLevel; //当前已经过几关
    private WordDao mWordDao;
    /**
     * Each half holds 0 to 50, so the word and sentence halves add up to a 0 to 100 percentage.
     */
    private double mUpdateProgressWord = 0;
    private double mUpdateProgressSentence = 0;
    private AlertDialog alertDialog;
    /**
     * Inflated once and reused; each progress message rewrites its texts.
     */
    private View loadingDialogView; // 更新进度dialog自定义view
    /**
     * Filled from the last exam-record response; dataRight below is filled the same way.
     */
    private List<WordRecordResponse.WordRecoredServer> dataWrong;
    private List<WordRecordResponse.WordRecoredServer> dataRight;


    /**
     * Message 4 marks a finished update. Message 5 carries a "progress" double and a "type" int
     * from getUpdate or WordUpdateHttp.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            //更新单词数据时,刷新进度弹窗
            switch (msg.what) {
                case 4:
                    completeInit();
                    break;

                case 5:
                    // Progress 57.6 rounds to 58. The long division on the next line then stores
                    // 29, not 29.0 from a double halving.
                    long progress = Math.round(msg.getData().getDouble("progress"));
                    int type = msg.getData().getInt("type");

                    if (CommonConst.PROGRESS_UPDATE_TYPE_WORD == type) {
                        mUpdateProgressWord = progress / 2;
                    } else {
                        mUpdateProgressSentence = progress / 2;
                    }
                    // The dialog appears only while the static flag is set. setView is called on
                    // every message so the refreshed percentage text is shown.
                    if (CommonConst.BOOL_SHOW_UPDATE_PROGRESS) {
                        if (alertDialog == null) {
                            alertDialog = new AlertDialog.Builder(getContext()).setCancelable(false).create();

                        }
                        alertDialog.setView(initDialogView());
                        alertDialog.show();
                    }

                    // Word 100 gives 50 and sentence 98 gives 49; the sum of 99 finishes here.
                    // Sentence 97 gives 48, and the sum of 98 does not finish.
                    if (mUpdateProgressWord + mUpdateProgressSentence > 98) {
                        completeInit();
                    }
                    break;
            }
        }
    };

    public ExerciseWordLoveJpFragment() {
        // Required empty public constructor
    }

    private void initView(View view) {
        mTxtRight = view.findViewById(R.id.txt_right);
        mToolbar = view.findViewById(R.id.toolbar);
        mTitle = view.findViewById(R.id.title);
        stageView = view.findViewById(R.id.stageView);
        txt_word_hint = view.findViewById(R.id.txt_word_hint);

        mTxtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpWordList();
            }
        });
    }

    /**
     * Returns the shared dialog view with the title set from the N-level name and the message
     * showing the summed percentage.
     */
    private View initDialogView() {
        if (loadingDialogView == null) {
            loadingDialogView = LayoutInflater.from(mContext).inflate(R.layout.update_word_dialog, null, false);
        }
        TextView title = loadingDialogView.findViewById(R.id.title);
        TextView message = loadingDialogView.findViewById(R.id.message);
        title.setText(OwnConstant.getWordLevelIntegerType().get(mNLevel) + "正在更新");
        message.setText("第一次加载较慢，请不要退出\n更新进度：" + (mUpdateProgressWord + mUpdateProgressSentence) + "%");
        return loadingDialogView;
    }

    public static ExerciseWordLoveJpFragment newInstance() {
        return new ExerciseWordLoveJpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the host calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual tap always shows the progress dialog, even after completeInit has
                // cleared the flag.
                CommonConst.BOOL_SHOW_UPDATE_PROGRESS = true;
                getUpdate();
            }
        });
    }

    /**
     * Resets both halves and queues a zero-progress message, so the dialog (when enabled) opens at
     * 0% before the network check begins reporting to mHandler.
     */
    private void getUpdate() {
        mUpdateProgressWord = 0;
        mUpdateProgressSentence = 0;
        Message msg = new Message();
        msg.what = 5;
        Bundle b = new Bundle();
        b.putInt("type", CommonConst.PROGRESS_UPDATE_TYPE_WORD);
        b.putDouble("progress", 0);
        msg.setData(b);
        mHandler.sendMessage(msg);
        new WordUpdateHttp(mContext, mHandler).checkWordUpdate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise_word_lovejp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before simpleInit, because simpleInit touches the bound views.
        initView(view);
        simpleInit();
    }

    private void simpleInit() {
        // mContext is first set here; initDialogView and getUpdate rely on it.
        mContext = getContext();
        mWordDao = new WordDao(mContext);

        mTxtRight.setVisibility(View.GONE);
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(R.mipmap.ic_getyun);

        // The guard stops double registration if the view is recreated; unregistering happens only
        // in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        stageView.setOnGameItemClickListener(this);
        // Replaces any earlier dialog instance, so the handler's lazy creation is only a fallback.
        alertDialog = new AlertDialog.Builder(getContext()).setCancelable(false).create();
    }


    private void initPassLevel() {
        // The signature is an MD5 of user id, level code, a fixed literal and today's yyyy-MM-dd
        // date, so it changes each day.
        String sign = MD5.getMD5ofStr(AccountManager.newInstance().getUserId() + BiaoriUrlUtil.getLevel(mNLevel) + "2W275" + getCurTime());
        HttpRetrofitManager.getInstance().getRetrofitService().exampleDetail(Constant.GET_EXAMRECORD_URL, OwnConstant.APPID, AccountManager.newInstance().getUserId() + "",
                BiaoriUrlUtil.getLevel(mNLevel), "W", 2, sign, "json").enqueue(new Callback<WordRecordResponse>() {
            @Override
            public void onResponse(Call<WordRecordResponse> call, Response<WordRecordResponse> response) {
                try {
                    // A null body throws here and is swallowed by the catch below, leaving stage
                    // state untouched.
                    dataWrong = response.body().getDataWrong();
                    dataRight = response.body().getDataRight();
                    // Wrong and right records are merged; null or empty lists are skipped.
                    List<WordRecordResponse.WordRecoredServer> datas = new ArrayList<>();
                    if (dataWrong != null && dataWrong.size() > 0) {
                        datas.addAll(dataWrong);
                    }
                    if (dataRight != null && dataRight.size() > 0) {
                        datas.addAll(dataRight);
                    }
                    int passWords = 0;
                    // Below 12, only ids strictly between the level's start id and start plus
                    // total word count are counted. With start 1000 and total 500, ids 1001 to
                    // 1499 count. At 12 or above, every record counts.
                    if (mNLevel < 12) {
                        for (int i = 0; i < datas.size(); i++) {
                            WordRecordResponse.WordRecoredServer record = datas.get(i);
                            if (record.getId() > LevelHelper.LEVEL_GATEWAY_BEGIN[mNLevel - 1] && record.getId() < LevelHelper.LEVEL_GATEWAY_BEGIN[mNLevel - 1] + LevelHelper.getTotalWordNum()) {
                                passWords++;
                            }
                        }
                    } else {
                        passWords = datas.size();
                    }

                    // With 45 matching words and 10 words per stage, 45 / 10 + 1 gives stage 5.
                    // With no records, the result is stage 1.
                    int passLevel = passWords / LevelHelper.getLevelWordNum() + 1; //从后台获取过几关
                    stageView.setNowPosition(passLevel);
                    stageView.invalidate();
                    // If the server is ahead, its records are written locally and adopted. If the
                    // local stage is ahead, it is shown and uploaded. Equal values need neither.
                    if (passLevel > mLevel) {
                        new WordUpdateHttp(mContext, mHandler).updateWordRecordFromServer(datas);
                        mLevel = passLevel;
                    } else if (passLevel < mLevel) { //后台过得关卡比本地的少，提交至后台
                        stageView.setNowPosition(mLevel);
                        stageView.invalidate();
                        new WordUpdateHttp(mContext, mHandler).uploadExamRecordFisrt();
                    }
                    // After 1.5 seconds the map is redrawn at mLevel, replacing the server
                    // position drawn first.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stageView.setNowPosition(mLevel);
                            stageView.invalidate();
                        }
                    }, 1500);
                    // The reconciled stage is persisted under the N-level read from
                    // SharedDaoHleper.
                    SPUtil.Instance().putLevel(SharedDaoHleper.getNlevel(), mLevel);

                    //第一次登陆，本地单词记录较少，服务器记录较多，需要在本地插入记录
                    if (passLevel == 1 && mLevel == 1 && datas.size() > mWordDao.getLevelRecordWord().size()) {
                        new WordUpdateHttp(mContext, mHandler).updateWordRecordFromServer(datas);
                    }
                    EventBus.getDefault().post(new HomeRatioEvent(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<WordRecordResponse> call, Throwable t) {
                // A failure is only logged, so the map keeps its local position.
                Log.e("WordFragment", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public void onGameItemClick(int position, boolean locked) {
        if (!AccountManager.newInstance().isLogin() && position == 1) {
            Intent intent = new Intent(getContext(), WordLevelListActivity.class);
            intent.putExtra(CLICK_POS, position);
            intent.putExtra("nlevel", mNLevel);
            startActivity(intent);
            return;
        } else if (!AccountManager.newInstance().isLogin()) {
            EventBus.getDefault().post(new LoginEventbus());
            return;
        }
        if (locked) {
            ToastUtil.showToast(getContext(), "尚未闯关成功，请继续前一关！");
            return;
        }
        if (position >= 3 && !AccountManager.newInstance().isVip()) {
            ToastUtil.showToast(getContext(), "请到个人中心购买vip后才可继续闯关！");
            return;
        }
        Intent intent = new Intent(getContext(), WordLevelListActivity.class);
        intent.putExtra("nlevel", mNLevel);
        intent.putExtra(CLICK_POS, position);
        startActivity(intent);
    }

    void jumpWordList() {
        // Forces a 20-stage map with 4 stages per row, independent of the level data.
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
        int id = item.getItemId();
        switch (id) {
            // Each menu item n stores index n-1 under "level_word" and applies LEVEL_NUM[n-1]. The
            // posted event reaches this fragment's own subscriber below, which redraws the map.
            case R.id.menu_1:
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
        // Runs only for the five handled items, because the default branch returns first.
        txt_word_hint.setText("总单词数：" + LevelHelper.getTotalWordNum() + "，每关单词数：" + LevelHelper.getLevelWordNum() );
        int nlevel = SharedDaoHleper.getNlevel(0);
        stageView.setNowPosition(SPUtil.Instance().loadLevel(nlevel));
        stageView.invalidate();
        // Returning false after handling lets normal menu processing continue.
        return false;
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        // Pairs with the guarded register in simpleInit.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the page becomes visible, the local stage data is checked.
        if (isVisibleToUser) {
            checkIsNeedUpdate();
        }
    }

    /**
     * Produces the date part of the request signature in the device's default time zone.
     */
    private static String getCurTime() {
        long time = System.currentTimeMillis();
        SimpleDateFormat df =
                new SimpleDateFormat("yyyy-MM-dd");
        return df.format(time);
    }

    private void checkIsNeedUpdate() {
        // A stage count below 1 for the current N-level means no local word data yet, so an update
        // with a visible dialog is started.
        if (LevelHelper.getGatewayCount()[mNLevel - 1] < 1) {
            CommonConst.BOOL_SHOW_UPDATE_PROGRESS = true;
            getUpdate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateDataForNewNlevel event) {

        // The comparison must happen before mNLevel is overwritten, or a level change could never
        // be detected.
        if (mNLevel != event.getnLevel()) {
            boolLevelChange = true;
        }
        mNLevel = event.getnLevel();

        // With the flag set, a full update runs and completion comes later via message 4 or 5;
        // otherwise the map is rebuilt at once.
        if (CommonConst.BOOL_SHOW_UPDATE_PROGRESS) {
            getUpdate();
        } else {
            completeInit();
        }
    }

    private void completeInit() {
        // Clearing the flag makes later updates run without the dialog until something sets it
        // again.
        CommonConst.BOOL_SHOW_UPDATE_PROGRESS = false;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // LevelHelper is reinitialised before any stage count or word total is read below.
        LevelHelper.initLevelHelper();
        mLevel = SPUtil.Instance().loadLevel(mNLevel);
        if (boolLevelChange) {
            if (AccountManager.newInstance().isLogin()) {
                boolLevelChange = false;
                initPassLevel();
            }
        }
        // N-levels below the minimum leave the title, hint and map unchanged.
        if (mNLevel < OwnConstant.getMiniNlevel()) {
            return;
        }
        txt_word_hint.setText("总单词数：" + LevelHelper.getTotalWordNum(mNLevel) + "，每关单词数：" + LevelHelper.getLevelWordNum() );

        mTitle.setText(OwnConstant.getWordLevelIntegerType().get(mNLevel) + "闯关");
        // The map gets one stage per gateway counted for this N-level.
        stageView.setTotalColumns(LevelHelper.getGatewayCount()[mNLevel - 1]);
        stageView.setNowPosition(mLevel);
        stageView.invalidate();
        // requestLayout is needed because a new stage count can change the view's size.
        stageView.requestLayout();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PassLevelChangeNlevelNotChange event) {

        if (mNLevel < OwnConstant.getMiniNlevel()) {
            return;
        }
        txt_word_hint.setText("总单词数：" + LevelHelper.getTotalWordNum(mNLevel) + "，每关单词数：" + LevelHelper.getLevelWordNum() );

        mTitle.setText(OwnConstant.getWordLevelIntegerType().get(mNLevel) + "闯关");
        stageView.setTotalColumns(LevelHelper.getGatewayCount()[mNLevel - 1]);
        stageView.setNowPosition(SPUtil.Instance().loadLevel(mNLevel));
        stageView.invalidate();
        stageView.requestLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CheckWordDataEvent event) {

        // With local stages present, the position and offset are echoed back as a success event.
        // Otherwise an update starts and no success event is posted.
        if (LevelHelper.getGatewayCount()[mNLevel - 1] < 1) {
            CommonConst.BOOL_SHOW_UPDATE_PROGRESS = true;
            getUpdate();
        } else {
            EventBus.getDefault().post(new CheckWordDataSuccessEvent(event.getPosition(), event.getOffset()));
        }
    }

    /**
     * Runs on a background thread so the avatar bitmap loads off the main thread. Stage sync and
     * drawing are posted to mHandler.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(LoginCompleteEvent event) {
        //登陆成功后同步闯关记录并更新头像
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The stage is reloaded before syncing, so initPassLevel compares the server
                // against this level's stored value.
                mLevel = SPUtil.Instance().loadLevel(mNLevel);
                initPassLevel();
            }
        });
        final Bitmap bitmap = CommonUtils.getBitMBitmap(AccountManager.newInstance().getImgSrc());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                stageView.setHeadBitmap(bitmap);
                stageView.invalidate();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        // On logout the avatar, the stage position and all stored levels are reset, so the next
        // login starts from stage 1 locally.
        stageView.setHeadBitmap(null);
        stageView.setItemHeadSrc(R.mipmap.ic_elvator);
        stageView.setNowPosition(1);
        SPUtil.Instance().resetLevel();
        stageView.invalidate();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(UploadElvatorEvent event) {
        final Bitmap bitmap = CommonUtils.getBitMBitmap(AccountManager.newInstance().getImgSrc());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                stageView.setHeadBitmap(bitmap);
                stageView.invalidate();
            }
        });
    }

}
