/*
 * Shows the word-practice stage map for the current study level (mNLevel) and decides which stage
 * the user may enter. After onViewCreated binds the views and registers for EventBus, becoming
 * visible or receiving an event checks whether the level has local stage data; if not, getUpdate
 * starts a download whose progress arrives as mHandler messages 5 and 4, and both lead to
 * completeInit. completeInit reads the saved stage from SPUtil and, after a level change for a
 * logged-in user, initPassLevel recomputes progress from server records. The static
 * CommonConst.BOOL_SHOW_UPDATE_PROGRESS flag decides whether the progress dialog appears, and
 * completeInit clears it.
 */
package com.garderel.jplistensimple.gaozhong;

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
import com.garderel.jplistensimple.util.LogUtil;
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
import retrofit2.Response;

public class ExerciseWordGaozhongTwoFragment extends Fragment implements GameStageView.OnGameItemClickListener {

    /**
     * The view fields are bound in initView from onViewCreated, so they are null until then;
     * onActivityCreated runs later in the lifecycle and can use mToolbar.
     */
    TextView mTxtRight;

    Toolbar mToolbar;

    TextView mTitle;

    GameStageView stageView;

    TextView txt_word_hint;

    private Context mContext;

    /**
     * The 1-based stage the user has reached in the current level. It is loaded from SPUtil and
     * raised when server records show more progress.
     */
    private int mLevel;

    private WordDao mWordDao;

    /**
     * Records from the last initPassLevel response; either list may be null, and both are merged
     * before counting.
     */
    private List<WordRecordResponse.WordRecoredServer> dataWrong;
    private List<WordRecordResponse.WordRecoredServer> dataRight;

    public static final String CLICK_POS = "click_pos";
    /**
     * Read once at construction and used as a 1-based index (mNLevel - 1) into LevelHelper arrays,
     * so it must be at least 1 wherever those arrays are read.
     */
    private int mNLevel = SharedDaoHleper.getNlevel();
    /**
     * Set when UpdateDataForNewNlevel brings a different level; completeInit clears it and fetches
     * server progress once per change.
     */
    private boolean boolLevelChange = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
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
                CommonConst.BOOL_SHOW_UPDATE_PROGRESS = true;
                getUpdate();
            }
        });
    }

    public static ExerciseWordGaozhongTwoFragment newInstance() {
        return new ExerciseWordGaozhongTwoFragment();
    }

    /**
     * Resets both progress halves and sends a zero-progress word message first, so the dialog
     * appears at 0% before the network check starts.
     */
    private void getUpdate() {
        mUpdateProgressWord = 0;
        mUpdateProgressSentence = 0;
        // Built with the same "type" and "progress" bundle keys that case 5 of mHandler reads.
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

    private void initView(View view) {
        mTxtRight = view.findViewById(R.id.txt_right);
        mToolbar = view.findViewById(R.id.toolbar);
        mTitle = view.findViewById(R.id.title);
        stageView = view.findViewById(R.id.stageView);
        txt_word_hint = view.findViewById(R.id.txt_word_hint);

        mTxtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpWordList();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_exercise_word_biaori, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        simpleInit();
    }

    /**
     * mContext is set here and used later by WordUpdateHttp and dialog inflation. Registration is
     * guarded because the view can be recreated while the same instance is kept; unregistering
     * happens only in onDestroy.
     */
    private void simpleInit() {
        mContext = getContext();
        mWordDao = new WordDao(mContext);
        mTxtRight.setVisibility(View.GONE);

        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(R.mipmap.ic_getyun);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        stageView.setOnGameItemClickListener(this);
        // The dialog cannot be cancelled; its content view is supplied on each progress message.
        alertDialog = new AlertDialog.Builder(getContext()).setCancelable(false).create();
    }

    private void initPassLevel() {

        // The sign is the MD5 of user id, level string, "2W", app id and today's date, matching
        // the 2 and "W" arguments passed below.
        String sign = MD5.getMD5ofStr(AccountManager.newInstance().getUserId()
                + BiaoriUrlUtil.getLevel(mNLevel) + "2W" + "YOUR_APP_ID" + getCurTime());
        Call<WordRecordResponse> call = HttpRetrofitManager.getInstance().getRetrofitService().exampleDetail(Constant.GET_EXAMRECORD_URL,
                "YOUR_APP_ID",
                AccountManager.newInstance().getUserId() + "",
                BiaoriUrlUtil.getLevel(mNLevel),
                "W",
                2,
                sign,
                "json");
        call.enqueue(new retrofit2.Callback<WordRecordResponse>() {
            @Override
            public void onResponse(Call<WordRecordResponse> call, Response<WordRecordResponse> response) {
                try {
                    dataWrong = response.body().getDataWrong();
                    dataRight = response.body().getDataRight();
                    List<WordRecordResponse.WordRecoredServer> list = new ArrayList<WordRecordResponse.WordRecoredServer>();
                    if (dataWrong != null && dataWrong.size() > 0) {
                        list.addAll(dataWrong);
                    }
                    if (dataRight != null && dataRight.size() > 0) {
                        list.addAll(dataRight);
                    }
                    int passedLevel = 0;
                    // Below level 12, only records whose id lies strictly between the level's
                    // gateway start and start plus total word count are counted. With a start of
                    // 1000 and 500 words, ids 1001 to 1499 count; 1000 and 1500 do not. From 12
                    // up, every record counts.
                    if (mNLevel < 12) {
                        for (int i = 0; i < list.size(); i++) {
                            WordRecordResponse.WordRecoredServer record = list.get(i);
                            if (record.getId() > LevelHelper.LEVEL_GATEWAY_BEGIN[mNLevel - 1] && record.getId() < LevelHelper.LEVEL_GATEWAY_BEGIN[mNLevel - 1] + LevelHelper.getTotalWordNum()) {
                                passedLevel += 1;
                            }
                        }
                    } else {
                        passedLevel = list.size();
                    }
                    // Integer division turns a word count into finished stages, and adding 1 gives
                    // the current stage. For example, 45 records at 20 words per stage gives 45/20
                    // = 2, so stage 3.
                    passedLevel = passedLevel / LevelHelper.getLevelWordNum();
                    passedLevel += 1;
                    LogUtil.d("passed level:" + passedLevel);
                    stageView.setNowPosition(passedLevel);
                    stageView.invalidate();
                    // If the server is ahead, local records are refreshed from the list and mLevel
                    // is raised; if the device is ahead, the stage shows the local value and local
                    // records are uploaded.
                    if (passedLevel > mLevel) {
                        WordUpdateHttp wordUpdateHttp = new WordUpdateHttp(mContext, mHandler);
                        wordUpdateHttp.updateWordRecordFromServer(list);
                        mLevel = passedLevel;
                    } else if (passedLevel < mLevel) {
                        stageView.setNowPosition(mLevel);
                        stageView.invalidate();
                        WordUpdateHttp wordUpdateHttp = new WordUpdateHttp(mContext, mHandler);
                        wordUpdateHttp.uploadExamRecordFisrt();
                    }
                    // After 1.5 seconds the stage is redrawn at mLevel, which by now is the larger
                    // of the local and server values.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stageView.setNowPosition(mLevel);
                            stageView.invalidate();
                        }
                    }, 1500);

                    // Saved under the level read from SharedDaoHleper, not under mNLevel.
                    SPUtil.Instance().putLevel(SharedDaoHleper.getNlevel(), mLevel);

                    // When both sides say stage 1 (so neither branch above ran), server records
                    // are still pulled if there are more of them than locally recorded level
                    // words.
                    if (passedLevel == 1 && mLevel == 1 && list.size() > mWordDao.getLevelRecordWord().size()) {
                        WordUpdateHttp wordUpdateHttp = new WordUpdateHttp(mContext, mHandler);
                        wordUpdateHttp.updateWordRecordFromServer(list);
                    }
                    EventBus.getDefault().post(new HomeRatioEvent(0));
                } catch (Exception e) {
                    // Any exception here, including one from a null body, is only printed, and the
                    // stage keeps its previous drawing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<WordRecordResponse> call, Throwable t) {
                // A failed request is only logged; mLevel and the stage stay unchanged.
                Log.e("ExerciseWordFragment", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * 根据点击位置、登录状态、解锁状态和会员状态决定是否进入关卡
     *
     * @param position 位置
     */
    @Override
    public void onGameItemClick(int position, boolean locked) {
        // A logged-out user may open stage 1 only; tapping any other stage asks for login through
        // LoginEventbus.
        if (!AccountManager.newInstance().isLogin()) {
            if (position == 1) {
                Intent intent = new Intent(getContext(), WordLevelListActivity.class);
                intent.putExtra(CLICK_POS, position);
                intent.putExtra("nlevel", mNLevel);
                startActivity(intent);
                return;
            }
            EventBus.getDefault().post(new LoginEventbus());
            return;
        }
        // When the view reports locked as true, entry is refused with a toast.
        if (locked) {
            ToastUtil.showToast(getContext(), "尚未闯关成功，请继续前一关！");
            return;
        }
        // 不是会员
        if (position >= 3) {
            // Stages 3 and above require VIP. Stages 1 and 2 are open to any logged-in user whose
            // stage is not locked.
            if (!AccountManager.newInstance().isVip()) {
                ToastUtil.showToast(getContext(), "请到个人中心购买vip后才可继续闯关！");
                return;
            }
        }
        Intent it = new Intent(getContext(), WordLevelListActivity.class);
        it.putExtra("nlevel", mNLevel);
        it.putExtra(CLICK_POS, position);
        startActivity(it);
    }

    void jumpWordList() {
        // Redraws with a fixed 20 stages, 4 per line, instead of the counts derived from the
        // level.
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
        // Each item stores its index under "level_word", sets LevelHelper's current level from
        // LEVEL_NUM at that index and posts PassLevelChangeNlevelNotChange, which this fragment
        // also handles. Unknown items go to super before the hint is touched.
        switch (item.getItemId()) {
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
        // Uses the no-argument getTotalWordNum, whereas the event handlers pass mNLevel.
        txt_word_hint.setText("总单词数：" + LevelHelper.getTotalWordNum() + "，每关单词数：" + LevelHelper.getLevelWordNum());
        int nlevel = SharedDaoHleper.getNlevel(0);
        stageView.setNowPosition(SPUtil.Instance().loadLevel(nlevel));
        stageView.invalidate();
        // Returns false even after handling one of the level items.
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
        // Each time the pager shows this page, it checks whether the level's data must be
        // downloaded.
        if (isVisibleToUser) {
            checkIsNeedUpdate();
        }
    }

    /**
     * 检查数据是否需要更新
     */
    private void checkIsNeedUpdate() {
        // A gateway count below 1 means the level has no local stage data, so an update is run
        // with the dialog shown.
        if (LevelHelper.getGatewayCount()[mNLevel - 1] < 1) {
            //更新数据库
            CommonConst.BOOL_SHOW_UPDATE_PROGRESS = true;
            getUpdate();
        }
    }

    /**
     * Each half holds rounded progress divided by 2, so each ranges from 0 to 50 and their sum is
     * the percentage shown.
     */
    private double mUpdateProgressWord = 0;
    private double mUpdateProgressSentence = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateDataForNewNlevel updateDataForNewNlevel) {
        // Only a real change of level triggers the server fetch in completeInit; the level is then
        // adopted either way.
        if (mNLevel != updateDataForNewNlevel.getnLevel()) {
            boolLevelChange = true;
        }
        mNLevel = updateDataForNewNlevel.getnLevel();

        // With the flag set, the data is downloaded first, and completeInit runs when progress
        // finishes.
        if (CommonConst.BOOL_SHOW_UPDATE_PROGRESS) {
            getUpdate();
        } else {
            completeInit();
        }
    }

    private View loadingDialogView;

    private void completeInit() {
        // Clearing the flag stops later progress messages from reopening the dialog.
        CommonConst.BOOL_SHOW_UPDATE_PROGRESS = false;
        if (alertDialog != null)
            alertDialog.dismiss();
        // LevelHelper is reinitialised before mLevel, word counts and gateway counts are read for
        // the level.
        LevelHelper.initLevelHelper();
        mLevel = SPUtil.Instance().loadLevel(mNLevel);

        if (boolLevelChange && AccountManager.newInstance().isLogin()) {
            boolLevelChange = false;
            initPassLevel();
        }
        // Below the minimum level the texts and stage stay untouched, but mLevel and the server
        // fetch above have already run.
        if (mNLevel < OwnConstant.getMiniNlevel()) return;
        txt_word_hint.setText("总单词数：" + LevelHelper.getTotalWordNum(mNLevel) + "，每关单词数：" + LevelHelper.getLevelWordNum());
        mTitle.setText(OwnConstant.getWordLevelIntegerType().get(mNLevel) + "闯关");
        // The stage count comes from the level's gateway count.
        stageView.setTotalColumns(LevelHelper.getGatewayCount()[mNLevel - 1]);
        stageView.setNowPosition(mLevel);
        stageView.invalidate();
        stageView.requestLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PassLevelChangeNlevelNotChange passLevelChangeNlevelNotChange) {
        // Same redraw as completeInit, but the position is read fresh from SPUtil rather than from
        // mLevel.
        if (mNLevel < OwnConstant.getMiniNlevel()) return;
        txt_word_hint.setText("总单词数：" + LevelHelper.getTotalWordNum(mNLevel) + "，每关单词数：" + LevelHelper.getLevelWordNum());
        mTitle.setText(OwnConstant.getWordLevelIntegerType().get(mNLevel) + "闯关");
        stageView.setTotalColumns(LevelHelper.getGatewayCount()[mNLevel - 1]);
        stageView.setNowPosition(SPUtil.Instance().loadLevel(mNLevel));
        stageView.invalidate();
        stageView.requestLayout();
    }

    /**
     * Created without an explicit looper, so it handles messages on the thread that constructed
     * the fragment. Message 4 finishes at once; message 5 reports progress. The same handler is
     * given to each WordUpdateHttp.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long progress;
            switch (msg.what) {
                case 4://直接退出更新进度框并完成等级统计
                    completeInit();
                    break;
                case 5://数据更新的时候，更新进度框
                    // The double is rounded to a long, then halved with integer division. For
                    // example, 57.6 becomes 58 and then 29.
                    progress = Math.round(msg.getData().getDouble("progress"));
                    if (CommonConst.PROGRESS_UPDATE_TYPE_WORD == msg.getData().getInt("type")) {
                        mUpdateProgressWord = progress / 2;
                    } else {
                        mUpdateProgressSentence = progress / 2;
                    }

                    if (CommonConst.BOOL_SHOW_UPDATE_PROGRESS) {
                        if (alertDialog == null) {
                            alertDialog = new AlertDialog.Builder(getContext()).setCancelable(false).create();
                        }
                        // The content view is set again on every message so the percentage text
                        // refreshes; initDialogView reuses one inflated view.
                        alertDialog.setView(initDialogView());
                        alertDialog.show();
                    }

                    // The threshold is a sum over 98. For example, both halves at 50 gives 100 and
                    // finishes, while word 100 and sentence 97 gives 50 + 48 = 98 and does not.
                    if ((mUpdateProgressWord + mUpdateProgressSentence) > 98) {
                        completeInit();
                    }
                    break;

            }
        }
    };

    private AlertDialog alertDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CheckWordDataEvent checkWordEvent) {
        // With no local data, a download starts; otherwise the event's position and offset are
        // passed back as a success event.
        if (LevelHelper.getGatewayCount()[mNLevel - 1] < 1) {
            CommonConst.BOOL_SHOW_UPDATE_PROGRESS = true;
            getUpdate();
        } else {
            EventBus.getDefault().post(new CheckWordDataSuccessEvent(checkWordEvent.getPosition(), checkWordEvent.getOffset()));
        }

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(LoginCompleteEvent loginCompleteEvent) {
        // The level reload and server fetch are posted to mHandler because this handler runs on a
        // background thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLevel = SPUtil.Instance().loadLevel(mNLevel);
                initPassLevel();
            }
        });
        String imgUrl = AccountManager.newInstance().getImgSrc();

        // The avatar is fetched on the background thread; only the stage update is posted back to
        // mHandler.
        final Bitmap headBitmap = CommonUtils.getBitMBitmap(imgUrl);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                stageView.setHeadBitmap(headBitmap);
                stageView.invalidate();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent logoutEvent) {
        // Logging out clears the avatar, restores the default head image, moves the stage back to
        // 1 and resets the saved levels.
        stageView.setHeadBitmap(null);
        stageView.setItemHeadSrc(R.mipmap.ic_elvator);
        stageView.setNowPosition(1);
        SPUtil.Instance().resetLevel();
        stageView.invalidate();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(UploadElvatorEvent uploadElvatorEvent) {
        // Same avatar refresh as after login, without recomputing the level.
        String imgUrl = AccountManager.newInstance().getImgSrc();

        final Bitmap headBitmap = CommonUtils.getBitMBitmap(imgUrl);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                stageView.setHeadBitmap(headBitmap);
                stageView.invalidate();
            }
        });
    }

    private View initDialogView() {
        // The dialog view is inflated once, then its title and message are refreshed on each call.
        if (loadingDialogView == null) {
            loadingDialogView = LayoutInflater.from(mContext).inflate(R.layout.update_word_dialog, null, false);
        }
        TextView title = loadingDialogView.findViewById(R.id.title);
        TextView message = loadingDialogView.findViewById(R.id.message);
        title.setText(OwnConstant.getWordLevelIntegerType().get(mNLevel) + "正在更新");
        // The percentage is the sum of two doubles, so it reads like "29.0%".
        String messageText = "第一次加载较慢，请不要退出\n更新进度：" + (mUpdateProgressWord + mUpdateProgressSentence) + "%";
        message.setText(messageText);
        return loadingDialogView;
    }

    //获取当前时间
    private static String getCurTime() {
        // Formats today's date in the device's default time zone, so the request sign changes once
        // a day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(System.currentTimeMillis());
    }
}
