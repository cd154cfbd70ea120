/*
 * Shows the user's progress through word-practice stages as a level map (GameStageView) and keeps
 * it in step with the server. Tapping the toolbar's navigation icon posts UpdateDataForNewNlevel.
 * Its handler downloads all words for the category, rewrites them through WordDao on a worker
 * thread, then posts PassLevelChangeNlevelNotChange, which redraws the map from stage positions
 * saved in SPUtil. On the first redraw after such a download, if the user is logged in and online,
 * initLevel fetches their answer records and reconciles the stage. A Handler ticker fills a
 * progress dialog while MemoryConstant.isUpdate is true, and EventBus registration runs from
 * simpleInit until onDestroy.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.user.LogoutEvent;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.MemoryConstant;
import com.garderel.jplistensimple.OwnConstant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.WordLevelListActivity;
import com.garderel.jplistensimple.entity.GeneralResponce;
import com.garderel.jplistensimple.entity.Word2;
import com.garderel.jplistensimple.entity.WordRecordResponse;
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
import com.garderel.jplistensimple.util.HttpStatusUtil;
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
import retrofit2.Callback;
import retrofit2.Response;

public class ExerciseWordGaozhongFragment extends Fragment implements GameStageView.OnGameItemClickListener{

    /**
     * Intent extra key that carries the tapped stage position to WordLevelListActivity.
     */
    public static final String CLICK_POS = "click_pos";
    Toolbar mToolbar;
    TextView mTitle;
    TextView mTxtRight;
    GameStageView stageView;
    TextView txt_word_hint;
    private WordDao mWordDao;
    /**
     * Selected category; it indexes OwnConstant.getWordLevelIntegerType directly, and after
     * subtracting 1 it indexes the LevelHelper tables, so values below 1 only reach those tables
     * through the fallback in initTitle.
     */
    private int mNLevel;
    /**
     * Stage currently reached in mNLevel: loaded from SPUtil, raised by initLevel when the server
     * reports more progress, and saved back.
     */
    private int mLevel;
    /**
     * Shared by the navigation click and the handler; case 0 builds it if still null, while case 1
     * expects it to exist already.
     */
    private AlertDialog alertDialog;
    /**
     * Filled by initLevel from the record response; together with dataRight it is merged into one
     * list for counting.
     */
    private List<WordRecordResponse.WordRecoredServer> dataWrong;
    private List<WordRecordResponse.WordRecoredServer> dataRight;
    /**
     * Set on the worker thread after the database rewrite and before the refresh event is posted,
     * so the refresh handler sees it and runs initLevel exactly once.
     */
    private boolean updateFromService = false;
    /**
     * Captured in simpleInit and used by the network callbacks and WordDao, so it stays null until
     * the view exists.
     */
    private Context mContext;

    public static ExerciseWordGaozhongFragment newInstance() {

        return new ExerciseWordGaozhongFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so mToolbar is already bound; the cast requires the host to be
        // an AppCompatActivity.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is only built here; the first ticker message finds it hidden and
                // shows it with the title from the stored nlevel.
                alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(OwnConstant.getWordLevelIntegerType()
                                .get(mNLevel)+ "正在更新")
                        .setMessage("更新进度")
                        .setCancelable(false)
                        .create();
                // These flags must be set before posting. The post runs on the main thread to a
                // MAIN subscriber, so updateAllWordData runs right away and reads isUpdate to
                // decide whether to start the progress ticker.
                MemoryConstant.isUpdate = true;
                MemoryConstant.updateProgress = 0;
                MemoryConstant.updateFrequency = MemoryConstant.updateFrequencySlow;
                // Posting from the main thread to a MAIN subscriber runs
                // onEvent(UpdateDataForNewNlevel) before this call returns.
                EventBus.getDefault().post(new UpdateDataForNewNlevel(mNLevel));
            }
        });
    }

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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise_word_gaozhong, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because simpleInit uses stageView, mTxtRight and mToolbar.
        initView(view);
        simpleInit();
    }
    /**
     * Starts the progress ticker only when an update was requested, then asks the server for every
     * word of nLevel; BiaoriUrlUtil.getLevel turns the category into the request parameter.
     */
    private void updateAllWordData(int nLevel){

        if (MemoryConstant.isUpdate) {
            gaozongWordUpdate();
        }
        Call<GeneralResponce<Word2>> call = HttpRetrofitManager.getInstance().getRetrofitService().
                getAllSentenceAndWord(Constant.ALL_SENTENCE_WORD_BY_SOURCE, BiaoriUrlUtil.getLevel(nLevel)
                );
        call.enqueue(new Callback<GeneralResponce<Word2>>() {
            @Override
            public void onResponse(Call<GeneralResponce<Word2>> call, Response<GeneralResponce<Word2>> response) {

                // Only a successful, non-empty list changes anything. An empty list or a failure
                // leaves the database untouched and the ticker running until it reaches 100% on
                // its own.
                if (response.isSuccessful() && response.body().getData().size()>0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The database write happens off the main thread; the event posted at
                            // the end is delivered to a MAIN subscriber, so the UI refresh still
                            // runs on the main thread.
                            List<Word2> wordList = response.body().getData();
                            //更新数据库
                            mWordDao.updateAllData(wordList);
                            // Re-initialised after the rewrite so the stage and word counts
                            // reflect the new rows before the map is redrawn.
                            LevelHelper.initLevelHelper();
                            updateFromService = true;
                            //发送EventBus更新主界面显示
                            EventBus.getDefault().post(new PassLevelChangeNlevelNotChange(nLevel));
                        }
                    }).start();

                }
            }

            @Override
            public void onFailure(Call<GeneralResponce<Word2>> call, Throwable t) {
                // Failure only shows a toast; the progress ticker keeps counting independently of
                // the request.
                LogUtil.d(String.valueOf(t.getMessage()));
                ToastUtil.showToast(mContext, MemoryConstant.NETWORK_FALSE);
            }
        });
    }
    /**
     * Each tick adds 0.02 to the shared progress, sends it as a what=0 message and reschedules
     * itself while isUpdate holds. Fifty ticks reach 1.0, and the handler then clears isUpdate,
     * which stops the chain. The delay is updateFrequency, which initLevel switches from slow to
     * quick.
     */
    private void gaozongWordUpdate() {
        Message message = new Message();
        message.what = 0;
        Bundle bundle = new Bundle();
        MemoryConstant.updateProgress += 0.02;
        bundle.putDouble("progress", MemoryConstant.updateProgress);
        message.setData(bundle);
        handler.sendMessage(message);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MemoryConstant.isUpdate) {
                    gaozongWordUpdate();
                }
            }
        }, MemoryConstant.updateFrequency);
    }
    /**
     * Created without a Looper, so it runs on the looper of the thread that builds the fragment.
     * The BACKGROUND subscribers post their view work here for that reason.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Titles use the stored nlevel, while the lazily built dialog uses mNLevel; the two
            // can differ until the refresh event syncs them.
            int nlevel = SharedDaoHleper.getNlevel(0);
            switch (msg.what) {
                case 0:
                    if (alertDialog == null) {
                        alertDialog = new AlertDialog.Builder(getContext())
                                .setTitle(OwnConstant.getWordLevelIntegerType()
                                        .get(mNLevel)+ "正在更新")
                                .setMessage("更新进度")
                                .setCancelable(false)
                                .create();
                    }
                    if (!alertDialog.isShowing()) {
                        alertDialog.setTitle(OwnConstant.getWordLevelIntegerType()
                                .get(nlevel)+ "：单词正在更新");
                        alertDialog.show();
                    }
                    // Progress 0.46 becomes 46; Math.round also turns a float sum such as 0.99999
                    // into 100, so the finishing branch is reached.
                    long wordProgress = Math.round(msg.getData().getDouble("progress") * 100);
                    alertDialog.setMessage("更新进度：" + wordProgress + "%");
                    if (wordProgress >= 100) {
                        // Clearing isUpdate here is what ends gaozongWordUpdate's
                        // self-rescheduling; progress is reset for the next run.
                        MemoryConstant.isUpdate = false;
                        MemoryConstant.updateProgress = 0;
                        alertDialog.dismiss();
                    }
                    break;
                // This class never sends what=1 itself; the handler is passed to WordUpdateHttp.
                // This branch dismisses only at exactly 100 and leaves isUpdate and updateProgress
                // unchanged.
                case 1:
                    //更新的alertDialog
                    if (!alertDialog.isShowing()) {
                        alertDialog.setTitle(OwnConstant.getWordLevelIntegerType().get(nlevel)+ "：句子正在更新");
                        alertDialog.show();
                    }
                    long tempProgress = Math.round(msg.getData().getDouble("progress") * 100);
                    alertDialog.setMessage("更新进度：" + tempProgress + "%");
                    if (tempProgress == 100) {
                        alertDialog.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * Runs once per view creation, after initView. It creates the DAO and hides the right-hand
     * text, so mTxtRight's click listener has no visible target.
     */
    private void simpleInit() {
        mContext = getContext();
        mWordDao = new WordDao(mContext);
        stageView.setOnGameItemClickListener(this);
        mTxtRight.setVisibility(View.GONE);
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(R.mipmap.ic_getyun);
        // Registered on the first view creation only (a recreated view finds it registered) and
        // unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sets the number of stage columns from LevelHelper.getGatewayCount. When mNLevel is 0, a
     * branch chain picks a table entry and stores a category through SharedDaoHleper instead.
     */
    private void initTitle() {
        if (mNLevel != 0) {
            stageView.setTotalColumns(LevelHelper.getGatewayCount()[mNLevel - 1]);
        } else {
            // The literal parses to 6, so in this chain only the branch using the sixth entry
            // runs, storing nlevel 6.
            if (Integer.parseInt("6") == 1) {
                stageView.setTotalColumns(LevelHelper.getGatewayCount()[0]);
                SharedDaoHleper.putNlevel(1);
            } else if (Integer.parseInt("6") == 2) {
                stageView.setTotalColumns(LevelHelper.getGatewayCount()[1]);
                SharedDaoHleper.putNlevel(2);
            } else if (Integer.parseInt("6") == 3) {
                stageView.setTotalColumns(LevelHelper.getGatewayCount()[2]);
                SharedDaoHleper.putNlevel(3);
            } else if (Integer.parseInt("6") == 6) {
                stageView.setTotalColumns(LevelHelper.getGatewayCount()[5]);
                SharedDaoHleper.putNlevel(6);
            } else if (Integer.parseInt("6") == 7) {
                stageView.setTotalColumns(LevelHelper.getGatewayCount()[5]);
                SharedDaoHleper.putNlevel(OwnConstant.getDefaultLevel(OwnConstant.getShowLessonSourceType())+1);
            }
        }
        // Reads LevelHelper counts, so LevelHelper.initLevelHelper must have run first, as the
        // refresh handler does.
        mTitle.setText(OwnConstant.getWordLevelIntegerType()
                .get(mNLevel)+"闯关");
        txt_word_hint.setText("总单词数：" + LevelHelper.getTotalWordNum()
                + "，每关单词数：" + LevelHelper.getLevelWordNum());
    }

    /**
     * Fetches the user's word records for mNLevel. The sign is the MD5 of user id, level
     * parameter, a fixed text and today's date from getCurTime, so it changes each day.
     */
    private void initLevel() {
        //传参wordLevel
        String sign = AccountManager.newInstance().getUserId() + BiaoriUrlUtil.getLevel(mNLevel)
                + "2W275"
                + getCurTime();
        sign = MD5.getMD5ofStr(sign);
        Call<WordRecordResponse> call = HttpRetrofitManager.getInstance().getRetrofitService().exampleDetail(
                Constant.GET_EXAMRECORD_URL,
                OwnConstant.APPID,
                AccountManager.newInstance().getUserId() + "",
                BiaoriUrlUtil.getLevel(mNLevel),
                "W",
                2,
                sign,
                "json");

        call.enqueue(new Callback<WordRecordResponse>() {

            @Override
            public void onResponse(Call<WordRecordResponse> call, Response<WordRecordResponse> response) {
                // Any exception, including a null body on an error response, is caught and
                // printed, leaving the map and mLevel unchanged.
                try {
                    dataWrong = response.body().getDataWrong();
                    dataRight = response.body().getDataRight();
                    List<WordRecordResponse.WordRecoredServer> wordRecoredServerList = new ArrayList<>();
                    if (dataWrong != null && dataWrong.size() > 0) {
                        wordRecoredServerList.addAll(dataWrong);
                    }
                    if (dataRight != null && dataRight.size() > 0) {
                        wordRecoredServerList.addAll(dataRight);
                    }
                    WordRecordResponse.WordRecoredServer recoredServer;
                    int level = 0;
                    // Counts records whose id falls in this category's range: for category 11, ids
                    // at or above LEVEL_GATEWAY_BEGIN_IDRECORD[10]; otherwise ids strictly between
                    // the category's begin id and begin plus total word count.
                    for (int i = 0; i < wordRecoredServerList.size(); i++) {
                        //获取id
                        recoredServer = wordRecoredServerList.get(i);
                        if (mNLevel == 11) {
                            if (recoredServer.getId() >= LevelHelper.LEVEL_GATEWAY_BEGIN_IDRECORD[mNLevel - 1]) {
                                level++;
                            }
                        } else if (recoredServer.getId() > LevelHelper.LEVEL_GATEWAY_BEGIN[mNLevel - 1] &&
                                recoredServer.getId() < LevelHelper.
                                        LEVEL_GATEWAY_BEGIN[mNLevel - 1] + LevelHelper.getTotalWordNum()) {
                            level++;
                        }
                    }
                    // Turns the record count into a stage number. With 45 records and 20 words per
                    // stage, 45 / 20 + 1 = 3; with no records the stage is 1.
                    level = level / LevelHelper.getLevelWordNum() + 1;
                    stageView.setNowPosition(level);
                    stageView.invalidate();

                    // The map first shows the server-derived stage, then after 1.5 s shows mLevel.
                    // Because mLevel may be raised below before this runs, the delayed step shows
                    // the reconciled value.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stageView.setNowPosition(mLevel);
                            stageView.invalidate();
                        }
                    }, 1500);
                    // A higher server stage pulls the records into local storage and is adopted. A
                    // lower one keeps the local stage and uploads local records instead.
                    if (level > mLevel) {
                        new WordUpdateHttp(mContext, handler).updateWordRecordFromServer(wordRecoredServerList);
                        mLevel = level;
                    } else if (level < mLevel) {
                        stageView.setNowPosition(mLevel);
                        stageView.invalidate();

                        new WordUpdateHttp(mContext, handler).uploadExamRecordFisrt();
                    }
                    // Saved under the stored nlevel rather than mNLevel; the two match once the
                    // refresh handler has run.
                    SPUtil.Instance().putLevel(SharedDaoHleper.getNlevel(), mLevel);
                    // When both sides are at stage 1, progress inside the stage is compared by
                    // record count: more on the server than locally triggers a download.
                    if (level == 1 && mLevel == 1) {
                        if (wordRecoredServerList.size() > mWordDao.getLevelRecordWord().size()) {
                            new WordUpdateHttp(mContext, handler).updateWordRecordFromServer(wordRecoredServerList);
                        }
                    }
                    // Later ticks of any running update use the quick interval. HomeRatioEvent(0)
                    // is posted after every successful reconciliation.
                    MemoryConstant.updateFrequency = MemoryConstant.updateFrequencyQuick;
                    EventBus.getDefault().post(new HomeRatioEvent(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<WordRecordResponse> call, Throwable t) {
                Log.e("ExerciseWordGaozhong", String.valueOf(t.getMessage()));
                ToastUtil.showToast(mContext, MemoryConstant.NETWORK_FALSE);
            }
        });
    }

    /**
     * A logged-out user may open only stage 1; any other tap asks for login. When logged in, a
     * locked stage shows a toast, stages from 3 on need VIP, and stages 1 and 2 are open.
     */
    @Override
    public void onGameItemClick(int pos, boolean isLock) {
        if (!AccountManager.newInstance().isLogin() && pos == 1) {
            Intent intent = new Intent(getContext(), WordLevelListActivity.class);
            intent.putExtra(CLICK_POS, pos);
            intent.putExtra("nlevel", mNLevel);
            startActivity(intent);
            return;
        }
        if (!AccountManager.newInstance().isLogin()) {
            EventBus.getDefault().post(new LoginEventbus());
        } else {
            if (isLock) { //如果上一关还没闯过
                ToastUtil.showToast(getContext() , "尚未闯关成功，请继续前一关！");
            } else if (pos >= 3 && !AccountManager.newInstance().isVip()) {
                ToastUtil.showToast(getContext() , "请到个人中心购买vip后才可继续闯关！");
            } else {
                Intent intent = new Intent(getContext(), WordLevelListActivity.class);
                intent.putExtra("nlevel", mNLevel);
                intent.putExtra(CLICK_POS, pos);
                startActivity(intent);
            }
        }
    }

    /**
     * Switches the map to a fixed 20 stages laid out 4 per row; it is reachable only through
     * mTxtRight, which simpleInit hides.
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

    /**
     * Each item saves its index 0 to 4 under "level_word" and sets LevelHelper's level from the
     * matching LEVEL_NUM entry. The posted event carries no category, which is fine because its
     * handler reads mNLevel rather than the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_1:
                SPUtil.Instance().putInt("level_word", 0);
                LevelHelper.setCurrentLevel(Integer.parseInt(LevelHelper.LEVEL_NUM[0]));
                EventBus.getDefault().post(new PassLevelChangeNlevelNotChange() );
                break;
            case R.id.menu_2:
                SPUtil.Instance().putInt("level_word", 1);
                LevelHelper.setCurrentLevel(Integer.parseInt(LevelHelper.LEVEL_NUM[1]));
                EventBus.getDefault().post(new PassLevelChangeNlevelNotChange() );
                break;
            case R.id.menu_3:
                SPUtil.Instance().putInt("level_word", 2);
                LevelHelper.setCurrentLevel(Integer.parseInt(LevelHelper.LEVEL_NUM[2]));
                EventBus.getDefault().post(new PassLevelChangeNlevelNotChange() );

                break;

            case R.id.menu_4:
                SPUtil.Instance().putInt("level_word", 3);
                LevelHelper.setCurrentLevel(Integer.parseInt(LevelHelper.
                        LEVEL_NUM[3]));
                EventBus.getDefault().post( new PassLevelChangeNlevelNotChange() );
                break;
            case R.id.menu_5:
                SPUtil.Instance().putInt("level_word", 4);
                LevelHelper.setCurrentLevel(Integer.parseInt(LevelHelper.LEVEL_NUM[4]));
                EventBus.getDefault().post( new PassLevelChangeNlevelNotChange() );
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // The refresh event has already run synchronously on the main thread, so these reads see
        // the new LevelHelper counts.
        txt_word_hint.setText("总单词数：" + LevelHelper.getTotalWordNum()
                + "，每关单词数：" + LevelHelper.getLevelWordNum());
        int nLevel = SharedDaoHleper.getNlevel(0);
        stageView.setNowPosition(SPUtil.Instance().loadLevel(nLevel));
        stageView.invalidate();
        return false;
    }

    /**
     * Removing all callbacks stops the progress ticker chain and the delayed 1.5 s position reset
     * from touching destroyed views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    //点击换班回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateDataForNewNlevel updateDataForNewNlevel) {
        mNLevel = updateDataForNewNlevel.getnLevel();
        if (HttpStatusUtil.checkNetWorkConnect(mContext)) {
            updateAllWordData(mNLevel);
        } else {
            EventBus.getDefault().post(new PassLevelChangeNlevelNotChange(mNLevel));
        }
    }

    ///仅刷新UI,不用从服务器更新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PassLevelChangeNlevelNotChange passLevelChangeNlevelNotChange) {
        if (mNLevel < OwnConstant.getMiniNlevel()) {
            mNLevel = OwnConstant.getDefaultLevel(OwnConstant.getShowLessonSourceType());
        }
        mLevel = SPUtil.Instance().loadLevel(mNLevel);
        stageView.setNowPosition(mLevel);
        LevelHelper.initLevelHelper();
        initTitle();
        stageView.invalidate();
        stageView.requestLayout();
        // updateFromService is consumed here, so a server reconciliation follows only the first
        // refresh after each successful download.
        if (updateFromService &&
                AccountManager.newInstance().isLogin()&&HttpStatusUtil.checkNetWorkConnect(mContext)) {
            updateFromService = false;
            initLevel();
        }

    }

    /**
     * Delivered on a background thread so the avatar bitmap can be decoded off the main thread.
     * Field and view work is posted to the handler, which runs the two posts in order, so the
     * levels are set before initLevel reads mNLevel.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(LoginCompleteEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mNLevel = SharedDaoHleper.getNlevel(0);
                mLevel = SPUtil.Instance().loadLevel(mNLevel);
            }
        });
        final Bitmap bitmap = CommonUtils.getBitMBitmap(AccountManager.newInstance().getImgSrc());
        handler.post(new Runnable() {
            @Override
            public void run() {
                stageView.setHeadBitmap(bitmap);
                stageView.invalidate();
                initLevel();
            }
        });

    }

    /**
     * Logout clears the avatar, returns the map to stage 1 and wipes every saved stage through
     * SPUtil.resetLevel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        stageView.setHeadBitmap(null);
        stageView.setItemHeadSrc(R.mipmap.ic_elvator);
        stageView.setNowPosition(1);
        SPUtil.Instance().resetLevel();
        stageView.invalidate();
    }

    /**
     * Same pattern as the login handler: decode the new avatar in the background, then set it on
     * the map through the handler.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(UploadElvatorEvent event) {
        final Bitmap bitmap = CommonUtils.getBitMBitmap(AccountManager.newInstance().getImgSrc());
        handler.post(new Runnable() {
            @Override
            public void run() {
                stageView.setHeadBitmap(bitmap);
                stageView.invalidate();
            }
        });
    }

    /**
     * Formats today's date as yyyy-MM-dd in the default time zone; only the request signature in
     * initLevel uses it.
     */
    private static String getCurTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(System.currentTimeMillis());
    }
}
