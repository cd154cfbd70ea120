/*
 * Shows a stage map of word-practice levels for one word set, chosen by mNLevel, and keeps it in
 * step with local and server progress. When the view is created, getUpdate starts a WordUpdateHttp
 * check and hands it mHandler; case 5 messages show a progress dialog, and case 4 or progress
 * above 98 leads to completeInit. completeInit closes the dialog, loads the saved level and, when
 * the set changed and the user is logged in, calls initPassLevel. initPassLevel fetches the answer
 * history, writes it into WordDao on a worker thread, reconciles the reached level and finishes
 * through handler cases 6 and 7. EventBus events from other screens rerun this path or redraw the
 * map, so registration in onCreate must stay paired with unregistration in onDestroy.
 */
package com.garderel.jplistensimple.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.user.LogoutEvent;
import com.garderel.jplistensimple.CommonConst;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.OwnConstant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.WordLevelListActivity;
import com.garderel.jplistensimple.entity.WordRecordResponse;
import com.garderel.jplistensimple.event.HomeRatioEvent;
import com.garderel.jplistensimple.event.LoginCompleteEvent;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.event.PassLevelChangeNlevelNotChange;
import com.garderel.jplistensimple.event.UpdateDataForNewNlevel;
import com.garderel.jplistensimple.event.UploadElvatorEvent;
import com.garderel.jplistensimple.event.WordPassThroughLevelChangeEvent;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.sqlite.dao.WordDao;
import com.garderel.jplistensimple.util.BiaoriUrlUtil;
import com.garderel.jplistensimple.util.CommonUtils;
import com.garderel.jplistensimple.util.LevelHelper;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.SharedDaoHleper;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.util.WordHistoryDataTransformationUtil;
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

public class ExerciseWordSummaryFragment extends Fragment implements GameStageView.OnGameItemClickListener {

    /**
     * Argument key under which newInstance stores the word-set number that onCreate reads back
     * into mNLevel.
     */
    public static final String NLEVEL_KEY = "NLEVEL_KEY";
    /**
     * Intent extra key that carries the tapped stage position to WordLevelListActivity.
     */
    public static final String CLICK_POS = "click_pos";

    /**
     * mNLevel is the word set being shown; it comes from the arguments and is replaced by
     * UpdateDataForNewNlevel. mLevel is the stage reached in that set; it is loaded from SPUtil
     * and may be raised by server history.
     */
    private int mNLevel;
    private volatile int mLevel;

    TextView txt_word_hint;
    GameStageView stageView;

    private Context mContext;
    TextView mTxtRight;
    TextView mTitle;
    ImageView mImgRight;
    Toolbar mToolbar;

    private WordDao mWordDao;

    /**
     * Filled on the initPassLevel worker thread from the server's wrong and right answer lists
     * after transformation.
     */
    private List<WordRecordResponse.WordRecoredServer> dataWrong, dataRight;

    /**
     * Gates initPassLevel inside completeInit. It is set before each update and cleared when the
     * history request starts, so history is fetched once per set change or manual refresh.
     */
    private boolean boolLevelChange = false;

    /**
     * Progress percentage stored as a rounded whole number, such as 43.0. It is shown in the
     * dialog text, and values above 98 count as finished.
     */
    private double mUpdateProgress = 0.0D;
    private AlertDialog alertDialog;
    /**
     * Inflated once and shared by both dialog builders; only its title and message text change
     * between uses.
     */
    private View loadingDialogView;
    /**
     * True while a manual refresh from mImgRight is pending (logged in only, as only then is
     * history fetched). It blocks repeat taps and forces history processing even after SPUtil
     * marks the history as fetched; the history answer or its failure clears it.
     */
    private boolean mActiveSeekHistory = false;

    public ExerciseWordSummaryFragment() {
        // Required empty public constructor
    }

    /**
     * Fragments must be built this way so that the set number survives recreation in the arguments
     * Bundle.
     */
    public static ExerciseWordSummaryFragment newInstance(int nLevel) {
        ExerciseWordSummaryFragment fragment = new ExerciseWordSummaryFragment();//必须采用newInstance获取实例对象，不能直接采用构造函数
        Bundle args = new Bundle();
        args.putInt(NLEVEL_KEY, nLevel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mNLevel keeps its default of 0.
        Bundle args = getArguments();
        if (args != null) {
            mNLevel = args.getInt(NLEVEL_KEY);
        }
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        // Registered here and unregistered in onDestroy, so events still arrive while the view is
        // gone between onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs after onViewCreated, so initView has already found mToolbar and mImgRight.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // A manual refresh sets the same flags as simpleInit, so both the word update and the
        // history refetch run again; mActiveSeekHistory ignores taps until the history response is
        // handled.
        mImgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mActiveSeekHistory) {
                    mActiveSeekHistory = AccountManager.newInstance().isLogin();
                    CommonConst.BOOL_SHOW_UPDATE_PROGRESS = true;
                    boolLevelChange = true;
                    getUpdate();
                }
            }
        });
    }

    /**
     * Resets progress to 0 and posts a what=5 message first, so the dialog shows at 0% at once. It
     * then starts WordUpdateHttp with mHandler, which is where cases 4 and 5 are received.
     */
    private void getUpdate() {
        mUpdateProgress = 0.0D;

        Message message = new Message();
        message.what = 5;
        Bundle bundle = new Bundle();
        bundle.putDouble("progress", mUpdateProgress);
        message.setData(bundle);
        mHandler.sendMessage(message);
        WordUpdateHttp wordUpdateHttp = new WordUpdateHttp(mContext, mHandler);
        wordUpdateHttp.checkWordUpdate();
    }

    /**
     * Builds the text of the update dialog, for example the message ending in "42.0%" when
     * mUpdateProgress is 42. It depends on mContext, which simpleInit sets.
     */
    private View initDialogView() {
        if (loadingDialogView == null) {
            loadingDialogView = LayoutInflater.from(mContext).inflate(R.layout.update_word_dialog,
                    null, false);
        }

        TextView tv_title = loadingDialogView.findViewById(R.id.title);
        TextView tv_message = loadingDialogView.findViewById(R.id.message);

        tv_title.setText((OwnConstant.getWordLevelIntegerType().get(mNLevel) + "正在更新"));
        tv_message.setText(("第一次加载较慢，请不要退出" + "\n" + "更新进度：" + mUpdateProgress + "%"));

        return loadingDialogView;
    }

    /**
     * Same shared view as initDialogView, but with the answer-history title; it is used by case 6.
     */
    private View initDialogViewAboutHistory() {
        if (loadingDialogView == null) {
            loadingDialogView = LayoutInflater.from(mContext).inflate(R.layout.update_word_dialog,
                    null, false);
        }

        TextView tv_title = loadingDialogView.findViewById(R.id.title);
        TextView tv_message = loadingDialogView.findViewById(R.id.message);

        tv_title.setText((OwnConstant.getWordLevelIntegerType().get(mNLevel) + "答题记录正在更新"));
        tv_message.setText(("第一次加载较慢，请不要退出" + "\n" + "更新进度：" + mUpdateProgress + "%"));

        return loadingDialogView;
    }

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs the
     * fragment. Worker threads and WordUpdateHttp send UI changes through it.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    completeInit();
                    break;
                case 5:
                    // Math.round turns 42.6 into 43, stored as 43.0. Negative progress is clamped
                    // to 0 so the text never shows a minus value.
                    mUpdateProgress = Math.round(msg.getData().getDouble("progress"));
                    if (mUpdateProgress < 0) {
                        mUpdateProgress = 0.0;
                    }

                    // The dialog appears only while BOOL_SHOW_UPDATE_PROGRESS is set. completeInit
                    // clears the flag, so later case 5 messages only update the progress without
                    // reopening the dialog.
                    if (CommonConst.BOOL_SHOW_UPDATE_PROGRESS) {
                        if (alertDialog == null) {
                            alertDialog = new AlertDialog.Builder(getContext())
                                    .setCancelable(false)
                                    .create();
                        }
                        alertDialog.setView(initDialogView());
                        alertDialog.show();
                    }
                    // After rounding, 98.4 becomes 98 and does not finish, while 98.6 becomes 99
                    // and calls completeInit.
                    if (mUpdateProgress > 98.0) {
                        completeInit();
                    }
                    break;
                // History progress. The activity check guards messages that arrive after the
                // fragment is detached, such as the one posted 1.5 s later from initPassLevel.
                case 6:
                    mUpdateProgress = Math.round(msg.getData().getDouble("progress"));
                    if (mUpdateProgress < 0) mUpdateProgress = 0.0;
                    if (ExerciseWordSummaryFragment.this.getActivity() != null) {
                        if (alertDialog == null) {
                            alertDialog = new AlertDialog.Builder(getActivity())
                                    .setCancelable(false)
                                    .create();
                        }

                        alertDialog.setView(initDialogViewAboutHistory());
                        alertDialog.show();
                        // Only a rounded value of 100 passes, so the final 100D message from
                        // initPassLevel is what closes the history dialog.
                        if (mUpdateProgress > 99.0) mHandler.sendEmptyMessage(7);
                    }
                    break;
                // Closes the dialog, redraws the map and marks this set's history as fetched, so
                // later initPassLevel responses skip processing unless mActiveSeekHistory is set.
                case 7:
                    if (alertDialog != null)
                        alertDialog.dismiss();
                    stageView.invalidate();
                    SPUtil.Instance().putBoolean(SPUtil.getAlreadyGetHistoryKey(mNLevel), true);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; for this plain
            // Handler that method does nothing.
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_exercise_word_summary, container, false);
    }

    /**
     * initView must come before simpleInit, because simpleInit uses mTxtRight, mToolbar and
     * stageView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        simpleInit();
    }

    private void initView(View view) {
        mTxtRight = view.findViewById(R.id.txt_right);
        mToolbar = view.findViewById(R.id.toolbar);
        mTitle = view.findViewById(R.id.title);

        stageView = view.findViewById(R.id.stageView);
        txt_word_hint = view.findViewById(R.id.txt_word_hint);
        mImgRight = view.findViewById(R.id.img_right);

        // simpleInit hides mTxtRight, so this listener acts only if the view is made visible
        // again.
        mTxtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpWordList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar bitmap is fetched off the main thread and posted to the main looper, because
        // stageView must be changed on the UI thread.
        if (AccountManager.newInstance().isLogin()) {
            new Thread(() -> {
                final Bitmap bitMBitmap = CommonUtils.getBitMBitmap(AccountManager.newInstance().getImgSrc());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        stageView.setHeadBitmap(bitMBitmap);
                    }
                });
            }).start();
        }
    }

    /**
     * Sets mContext for the first time; getUpdate, the dialog builders and initPassLevel depend on
     * it. It then starts the first update with the progress dialog enabled and history fetching
     * allowed.
     */
    private void simpleInit() {
        mContext = getContext();
        mWordDao = new WordDao(mContext);
        mTxtRight.setVisibility(View.GONE);
        mToolbar.setTitle("");

        stageView.setOnGameItemClickListener(this);

        alertDialog = new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .create();
        CommonConst.BOOL_SHOW_UPDATE_PROGRESS = true;
        boolLevelChange = true;
        getUpdate();
    }


    /**
     * The request key is the MD5 of the user id, the set's level code, a fixed text and today's
     * date from getCurTime, so the key changes each day.
     */
    private void initPassLevel() {
        String signSource = AccountManager.newInstance().getUserId() +
                BiaoriUrlUtil.getLevel(mNLevel) + "2WYOUR_APP_ID" +
                getCurTime();
        String sign = MD5.getMD5ofStr(signSource);
        String uid = "" + AccountManager.newInstance().getUserId();
        Call<WordRecordResponse> historyCall = HttpRetrofitManager.getInstance()
                .getRetrofitService().exampleDetail(Constant.GET_EXAMRECORD_URL, "YOUR_APP_ID", uid,
                        BiaoriUrlUtil.getLevel(mNLevel), "W", 2, sign, "json");
        historyCall.enqueue(new Callback<WordRecordResponse>() {
            @Override
            public void onResponse(Call<WordRecordResponse> call, Response<WordRecordResponse> response) {
                // The response is handled on a new thread because of the WordDao writes; view
                // changes are sent back through mHandler.
                new Thread(() -> {
                    // Processes the body only on the first fetch for this set, or when a manual
                    // refresh asked for it. A null body is skipped entirely.
                    if ((!SPUtil.Instance().loadBoolean(SPUtil.getAlreadyGetHistoryKey(mNLevel)) || mActiveSeekHistory) && response.body() != null) {
                        mActiveSeekHistory = false;
                        // The combined count of wrong and right records is given to the
                        // transformation helper along with mHandler.
                        int total = 0;
                        if (response.body().getDataWrong() != null) {
                            total = response.body().getDataWrong().size();
                        }
                        if (response.body().getDataRight() != null) {
                            total += response.body().getDataRight().size();
                        }
                        WordHistoryDataTransformationUtil util = new WordHistoryDataTransformationUtil(
                                mContext, mHandler, total
                        );
                        dataWrong = util.startTransformation(response.body().getDataWrong(), mNLevel);
                        dataRight = util.startTransformation(response.body().getDataRight(), mNLevel);
                        try {
                            List<WordRecordResponse.WordRecoredServer> dataSource = new ArrayList<>();
                            if (dataWrong != null && dataWrong.size() > 0) {
                                dataSource.addAll(dataWrong);
                            }

                            if (dataRight != null && dataRight.size() > 0) {
                                dataSource.addAll(dataRight);
                            }

                            WordDao dao = new WordDao(MyApplication.getInstance());
                            for (int i = 0; i < dataSource.size(); i++) {
                                WordRecordResponse.WordRecoredServer data = dataSource.get(i);
                                // A score of 0 is stored as answer state 2; any other score is
                                // stored as 1.
                                if (data.getScore() == 0) {
                                    dao.updateAnswer(data.getId(), 2);
                                } else {
                                    dao.updateAnswer(data.getId(), 1);
                                }
                            }
                            // The stage reached is derived from correct words. For example, 45
                            // right words at 20 per stage gives 45 / 20 + 1 = 3 with integer
                            // division.
                            final int curLevel = dao.getRightWordSum(mNLevel) / LevelHelper.getLevelWordNum() + 1;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    stageView.setNowPosition(curLevel);
                                }
                            });
                            // If the server is ahead, word records are pulled from the server and
                            // curLevel is adopted. If local progress is ahead, the map shows
                            // mLevel and the local exam record is uploaded.
                            if (curLevel > mLevel) {
                                WordUpdateHttp wordUpdateHttp = new WordUpdateHttp(mContext, mHandler);
                                wordUpdateHttp.updateWordRecordFromServer(dataSource);
                                //下面更新参加考试的关卡
                                mLevel = curLevel;
                            } else if (curLevel < mLevel) {
                                //答题记录显示达到的关卡小于当前关卡
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        stageView.setNowPosition(mLevel);
                                    }
                                });
                                WordUpdateHttp httpWord = new WordUpdateHttp(mContext, mHandler);
                                //本地记录达到的关卡大于服务器记录的关卡，上传记录
                                httpWord.uploadExamRecordFisrt();
                            }
                            // The result is stored under the key from SharedDaoHleper.getNlevel()
                            // and broadcast so that other screens pick up the new stage.
                            SPUtil.Instance().putLevel(SharedDaoHleper.getNlevel(), mLevel);
                            EventBus.getDefault().post(new WordPassThroughLevelChangeEvent(mLevel));
                            // Even when both counts sit at stage 1, the server records are pulled
                            // in if the server has more records than the local level record list.
                            if (curLevel == 1 && mLevel == 1 && dataSource.size() > mWordDao.getLevelRecordWord().size()) {
                                WordUpdateHttp wordUpdateHttp = new WordUpdateHttp(mContext, mHandler);
                                wordUpdateHttp.updateWordRecordFromServer(dataSource);
                            }
                            EventBus.getDefault().post(new HomeRatioEvent(0));
                            // After 1.5 s on the handler's thread, the map is set to mLevel and a
                            // 100% case 6 message is sent, which in turn leads to case 7.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stageView.setNowPosition(mLevel);
                                    Message message = new Message();
                                    message.what = 6;
                                    Bundle bundle = new Bundle();
                                    bundle.putDouble("progress", 100D);
                                    message.setData(bundle);
                                    mHandler.sendMessage(message);
                                }
                            }, 1500);
                        } catch (Exception e) {
                            Log.d("DevLogOne", "exception", e);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (alertDialog != null) alertDialog.dismiss();
                                }
                            });
                        }
                    } else {
                        mActiveSeekHistory = false;
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<WordRecordResponse> call, Throwable t) {
                mActiveSeekHistory = false;
                Log.e("DevLogTwo", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * A logged-out user may open stage 1 only; any other tap asks for login through LoginEventbus.
     * A logged-in user gets a toast for a locked stage, needs VIP from stage 2 on, and otherwise
     * opens the word list with the set number and position.
     */
    @Override
    public void onGameItemClick(int pos, boolean isBlock) {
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
            if (isBlock) {
                ToastUtil.showToast(getContext(), "尚未闯关成功，请继续前一关！");
            } else {
                if (pos >= 2 && !AccountManager.newInstance().isVip()) {
                    ToastUtil.showToast(getContext(), "请到个人中心购买vip后才可继续闯关！");
                } else {
                    Intent intent = new Intent(getContext(), WordLevelListActivity.class);
                    intent.putExtra("nlevel", mNLevel);
                    intent.putExtra(CLICK_POS, pos);
                    startActivity(intent);
                }
            }
        }
    }

    // 重设关卡布局为20关、每行4关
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
     * Menu item n (1 to 5) stores n - 1 under "level_word", sets LevelHelper's current level from
     * LEVEL_NUM[n - 1] and posts PassLevelChangeNlevelNotChange, which this fragment also
     * receives.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_1) {
            SPUtil.Instance().putInt("level_word", 0);
            LevelHelper.setCurrentLevel(Integer.parseInt(LevelHelper.LEVEL_NUM[0]));
            EventBus.getDefault().post(new PassLevelChangeNlevelNotChange());
        } else if (id == R.id.menu_2) {
            SPUtil.Instance().putInt("level_word", 1);
            LevelHelper.setCurrentLevel(Integer.parseInt(LevelHelper.LEVEL_NUM[1]));
            EventBus.getDefault().post(new PassLevelChangeNlevelNotChange());
        } else if (id == R.id.menu_3) {
            SPUtil.Instance().putInt("level_word", 2);
            LevelHelper.setCurrentLevel(Integer.parseInt(LevelHelper.LEVEL_NUM[2]));
            EventBus.getDefault().post(new PassLevelChangeNlevelNotChange());
        } else if (id == R.id.menu_4) {
            SPUtil.Instance().putInt("level_word", 3);
            LevelHelper.setCurrentLevel(Integer.parseInt(LevelHelper.LEVEL_NUM[3]));
            EventBus.getDefault().post(new PassLevelChangeNlevelNotChange());
        } else if (id == R.id.menu_5) {
            SPUtil.Instance().putInt("level_word", 4);
            LevelHelper.setCurrentLevel(Integer.parseInt(LevelHelper.LEVEL_NUM[4]));
            EventBus.getDefault().post(new PassLevelChangeNlevelNotChange());
        } else {
            return super.onOptionsItemSelected(item);
        }
        // This updates the hint and map right away for the chosen words-per-stage. It returns
        // false even though the item was handled.
        txt_word_hint.setText("总单词数：" + LevelHelper.getTotalWordNum() + "，每关单词数：" + LevelHelper.getLevelWordNum());
        stageView.setNowPosition(SPUtil.Instance().loadLevel(mNLevel));
        stageView.invalidate();

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Flags a history refetch only when the set actually changes. If an update is still showing
     * progress it runs again; otherwise completeInit runs directly.
     */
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
     * Clears the progress flag first, so stray case 5 messages cannot reopen the dialog. The
     * dialog is dismissed only while the activity is alive, since dismissing on a finished window
     * can throw.
     */
    private void completeInit() {
        CommonConst.BOOL_SHOW_UPDATE_PROGRESS = false;
        Activity activityThis = getActivity();
        final boolean activityNotFinishing = activityThis!=null && !activityThis.isFinishing() && !activityThis.isDestroyed();
        if (activityNotFinishing && alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        // LevelHelper is set up for mNLevel before mLevel is read, and the map below relies on
        // that setup.
        LevelHelper.initLevelHelperOneLevel(mNLevel);
        mLevel = SPUtil.Instance().loadLevel(mNLevel);
        if (boolLevelChange && AccountManager.newInstance().isLogin()) {
            boolLevelChange = false;
            initPassLevel();
        }
        // Sets below the minimum stop after the level and history work, without updating the map
        // or title.
        if (mNLevel < OwnConstant.getMiniNlevel()) {
            return;
        }
        txt_word_hint.setText("总单词数：" + LevelHelper.getTotalWordNum(mNLevel) + "，每关单词数：" + LevelHelper.getLevelWordNum());
        mTitle.setText((OwnConstant.getWordLevelIntegerType().get(mNLevel) + "闯关"));
        // The stage count comes from getGatewayCount with index mNLevel - 1, so set 1 uses entry
        // 0.
        stageView.setTotalColumns(LevelHelper.getGatewayCount()[mNLevel - 1]);
        // 获取已通过的关卡数
        stageView.setNowPosition(mLevel);
        stageView.invalidate();
        stageView.requestLayout();
    }

    /**
     * Redraws the map after a change in words per stage without any network call, then
     * rebroadcasts the reloaded level.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PassLevelChangeNlevelNotChange event) {
        if (mNLevel < OwnConstant.getMiniNlevel()) {
            return;
        }
        txt_word_hint.setText(String.format("总单词数：%s ，每关单词数：%s", LevelHelper.getTotalWordNum(mNLevel), LevelHelper.getLevelWordNum()));
        mTitle.setText((OwnConstant.getWordLevelIntegerType().get(mNLevel) + "闯关"));
        stageView.setTotalColumns(LevelHelper.getGatewayCount()[mNLevel - 1]);
        mLevel = SPUtil.Instance().loadLevel(mNLevel);
        stageView.setNowPosition(mLevel);
        EventBus.getDefault().post(new WordPassThroughLevelChangeEvent(mLevel));
        stageView.invalidate();
        stageView.requestLayout();
    }

    /**
     * Runs on a background thread so that the avatar download does not block the UI; the level,
     * the history request and the view are handled on the main thread. It fetches history without
     * checking boolLevelChange.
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
        final Bitmap bitMBitmap = CommonUtils.getBitMBitmap(AccountManager.newInstance().getImgSrc());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                stageView.setHeadBitmap(bitMBitmap);
                stageView.invalidate();
            }
        });
    }

    /**
     * On logout, the map returns to the default icon at stage 1 and the stored levels are reset.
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
     * Downloads the changed avatar on a background thread and hands it to stageView on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(UploadElvatorEvent event) {
        final Bitmap bitMBitmap = CommonUtils.getBitMBitmap(AccountManager.newInstance().getImgSrc());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                stageView.setHeadBitmap(bitMBitmap);
                stageView.invalidate();
            }
        });
    }

    /**
     * Formats the current date with the default locale and time zone for the initPassLevel request
     * key.
     */
    private static String getCurTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(System.currentTimeMillis());
    }

}
