/*
 * Drives a stage-map screen for word levels and keeps it in step with the current level, the login
 * state and the user's avatar. Level changes arrive over EventBus. A word update may run first
 * through WordUpdateHttp, which reports back to mHandler, and a progress dialog is shown while
 * CommonConst.BOOL_SHOW_UPDATE_PROGRESS is set. completeInit then loads the locally stored stage
 * and redraws GameStageView. For a logged-in user, initPassLevel works out a stage from the
 * server's word records and settles any gap with the stored stage by downloading or uploading
 * records.
 */
package com.garderel.jplistensimple.fragment;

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

public class ExerciseWordFragment extends Fragment implements GameStageView.OnGameItemClickListener {

    /**
     * Intent extra key that carries the clicked stage position to WordLevelListActivity.
     */
    public static final String CLICK_POS = "click_pos";

    TextView mTxtRight;
    Toolbar mToolbar;
    TextView mTitle;
    GameStageView stageView;

    private Context mContext;
    private WordDao mWordDao;
    /**
     * Read once when the fragment is constructed; after that only an UpdateDataForNewNlevel event
     * replaces it.
     */
    private int mNLevel = SharedDaoHleper.getNlevel();
    TextView txt_word_hint;

    private AlertDialog alertDialog;
    /**
     * Set when an UpdateDataForNewNlevel event carries a level different from mNLevel.
     * completeInit consumes it so that initPassLevel runs once per change.
     */
    private boolean boolLevelChange = false;
    /**
     * Word and sentence shares of the update progress. Each holds half of its reported percentage,
     * so their sum covers 0 to 100.
     */
    private double mUpdateProgressWord = 0.0;
    private double mUpdateProgressSentence = 0.0;
    private View loadingDialogView;

    /**
     * Stage position stored in SPUtil for mNLevel; initPassLevel compares it with the stage
     * derived from the server.
     */
    private int mLevel;
    /**
     * Wrong and right word records from the last server response; initPassLevel merges them.
     */
    private List<WordRecordResponse.WordRecoredServer> dataWrong;
    private List<WordRecordResponse.WordRecoredServer> dataRight;
    /**
     * Bound to the looper of the thread that constructs the fragment. WordUpdateHttp and the
     * background event handlers post here so that view work runs on that thread.
     */
    private final Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Progress message. The value is rounded and halved with long division, so 97.6
                // becomes 98 and then 49. It replaces only the half named by "type".
                case 5:
                    long progress = Math.round(msg.getData().getDouble("progress"));
                    if (CommonConst.PROGRESS_UPDATE_TYPE_WORD == msg.getData().getInt("type")) {
                        mUpdateProgressWord = progress / 2;
                    } else {
                        mUpdateProgressSentence = progress / 2;
                    }
                    // The dialog is created here if it is missing, and its text is refreshed with
                    // each message, because initDialogView rewrites the same inflated view.
                    if (CommonConst.BOOL_SHOW_UPDATE_PROGRESS) {
                        if (alertDialog == null) {
                            alertDialog = new AlertDialog.Builder(getContext()).setCancelable(false).create();
                        }
                        alertDialog.setView(initDialogView());
                        alertDialog.show();
                    }
                    // The update completes once both halves add up past 98. For example, a word
                    // share of 50 plus a sentence share of 49 gives 99, which triggers
                    // completeInit.
                    if (mUpdateProgressWord + mUpdateProgressSentence > 98) {
                        completeInit();
                    }
                    break;
                // Message that finishes the update directly, with no progress value.
                case 4:
                    completeInit();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Inflates the dialog layout only once and reuses it. On each call it rewrites the title with
     * the level name and the message with the combined percentage.
     */
    private View initDialogView(){
        if(loadingDialogView == null){
            loadingDialogView = LayoutInflater.from(mContext).inflate(R.layout.update_word_dialog, null, false);
        }
        TextView title = loadingDialogView.findViewById(R.id.title);
        TextView message = loadingDialogView.findViewById(R.id.message);
        title.setText(OwnConstant.getWordLevelIntegerType().get(mNLevel) + "\u6b63\u5728\u66f4\u65b0");
        message.setText("\u7b2c\u4e00\u6b21\u52a0\u8f7d\u8f83\u6162\uff0c\u8bf7\u4e0d\u8981\u9000\u51fa\n\u66f4\u65b0\u8fdb\u5ea6\uff1a" + (mUpdateProgressWord + mUpdateProgressSentence) + "%");
        return loadingDialogView;
    }

    public static ExerciseWordFragment newInstance() {
        return new ExerciseWordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon forces an update that the user can see: setting the flag
                // first makes the handler show the dialog.
                CommonConst.BOOL_SHOW_UPDATE_PROGRESS = true;
                getUpdate();
            }
        });
    }

    /**
     * Clears both progress halves and sends a zero-progress message first, so the dialog appears
     * (when the flag is set) before the update check starts. WordUpdateHttp then reports its
     * progress through mHandler.
     */
    private void getUpdate() {
        mUpdateProgressWord = 0;
        mUpdateProgressSentence = 0;
        Message msg = new Message();
        msg.what = 5;
        Bundle b = new Bundle();
        b.putInt("type", CommonConst.PROGRESS_UPDATE_TYPE_WORD);
        b.putDouble("progress", mUpdateProgressWord + mUpdateProgressSentence);
        msg.setData(b);
        mHandler.sendMessage(msg);
        new WordUpdateHttp(mContext, mHandler).checkWordUpdate();
    }

    private void initView(View rootView) {
        mTxtRight = rootView.findViewById(R.id.txt_right);
        mToolbar = rootView.findViewById(R.id.toolbar);
        mTitle = rootView.findViewById(R.id.title);
        stageView = rootView.findViewById(R.id.stageView);
        txt_word_hint = rootView.findViewById(R.id.txt_word_hint);
        // A click rebuilds the stage layout via jumpWordList; simpleInit hides this text.
        mTxtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpWordList();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise_word, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        simpleInit();
    }

    /**
     * Must run before any handler message or event reaches completeInit or initPassLevel, since
     * those read mContext, mWordDao and alertDialog.
     */
    private void simpleInit() {
        mContext = getContext();
        mWordDao = new WordDao(mContext);

        mTxtRight.setVisibility(View.GONE);
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(R.mipmap.ic_getyun);

        // Registered on the first view creation only (a recreated view finds it registered) and
        // unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        stageView.setOnGameItemClickListener(this);
        // Non-cancelable, so the user cannot dismiss the progress dialog; completeInit dismisses
        // it.
        alertDialog = new AlertDialog.Builder(getContext()).setCancelable(false).create();
    }
    /**
     * Requests the user's word records for the current level. The request is signed with the MD5
     * of the user id, the level string, fixed parts, the app id and today's date. It then
     * reconciles the derived stage with mLevel.
     */
    private void initPassLevel() {
        String strLevel = BiaoriUrlUtil.getLevel(mNLevel);
        String sign = MD5.getMD5ofStr(AccountManager.newInstance().getUserId() + strLevel + "2W" + OwnConstant.APPID + getCurTime());
        HttpRetrofitManager.getInstance().getRetrofitService().exampleDetail(Constant.GET_EXAMRECORD_URL, OwnConstant.APPID,
                AccountManager.newInstance().getUserId() + "", strLevel, "W", 2, sign, "json").enqueue(new Callback<WordRecordResponse>() {
            @Override
            public void onResponse(Call<WordRecordResponse> call, Response<WordRecordResponse> response) {
                try {
                    // If the body is null, an exception is thrown here and caught below, where
                    // only a stack trace is printed and the stage is left unchanged.
                    dataWrong = response.body().getDataWrong();
                    dataRight = response.body().getDataRight();
                    List<WordRecordResponse.WordRecoredServer> recoredServers = new ArrayList<>();
                    if (dataWrong != null && dataWrong.size() > 0) {
                        recoredServers.addAll(dataWrong);
                    }
                    if (dataRight != null && dataRight.size() > 0) {
                        recoredServers.addAll(dataRight);
                    }
                    // Count the recorded words whose id falls inside the current level's range
                    int num = 0;
                    int end = 0, begin = 0;
                    for (int i = 0; i < recoredServers.size(); i++) {
                        WordRecordResponse.WordRecoredServer word = recoredServers.get(i);
                        boolean isInGate = false;
                        // Level 11 counts ids at or above its start in the IDRECORD table. Other
                        // levels count ids strictly between begin and begin plus the total word
                        // count; with begin 1000 and a total of 500, ids 1001 to 1499 count.
                        if (mNLevel == 11) {
                            begin = LevelHelper.LEVEL_GATEWAY_BEGIN_IDRECORD[mNLevel - 1];
                            isInGate = word.getId() >= begin;
                        } else {
                            begin = LevelHelper.LEVEL_GATEWAY_BEGIN[mNLevel - 1];
                            end = LevelHelper.LEVEL_GATEWAY_BEGIN[mNLevel - 1] + LevelHelper.getTotalWordNum();
                            isInGate = word.getId() > begin && word.getId() < end;
                        }
                        if (isInGate) {
                            num++;
                        }
                    }
                    // Each full block of level words passes one stage. For example, 45 words with
                    // 20 per stage gives 45 / 20 = 2, plus 1, which is stage 3.
                    int passLevel = num / LevelHelper.getLevelWordNum() + 1;
                    stageView.setNowPosition(passLevel);
                    stageView.invalidate();
                    // If the server is ahead, its records are written locally and mLevel advances.
                    // If the local stage is ahead, the local stage stays on screen and local
                    // records are uploaded.
                    if (passLevel > mLevel) {
                        new WordUpdateHttp(mContext, mHandler).updateWordRecordFromServer(recoredServers);
                        mLevel = passLevel;
                    } else if (passLevel < mLevel) {
                        stageView.setNowPosition(mLevel);
                        stageView.invalidate();
                        new WordUpdateHttp(mContext, mHandler).uploadExamRecordFisrt();
                    }
                    // After 1.5 seconds the view settles on mLevel, replacing the server-derived
                    // position drawn just above.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stageView.setNowPosition(mLevel);
                            stageView.invalidate();
                        }
                    }, 1500);
                    // Stored under the level read again from SharedDaoHleper, not under mNLevel.
                    SPUtil.Instance().putLevel(SharedDaoHleper.getNlevel(), mLevel);
                    // When both sit at stage 1, records are still downloaded if the server holds
                    // more of them than the local DAO does.
                    if (passLevel == 1 && mLevel == 1) {
                        if (recoredServers.size() > mWordDao.getLevelRecordWord().size()) {
                            new WordUpdateHttp(mContext, mHandler).updateWordRecordFromServer(recoredServers);
                        }
                    }
                    EventBus.getDefault().post(new HomeRatioEvent(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<WordRecordResponse> call, Throwable t) {
                Log.e("ExerciseWordFragment", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public void onGameItemClick(int position, boolean locked) {
        // Order matters here. A logged-out user may still open stage 1, and any other stage asks
        // for login. For a logged-in user, locked stages show a toast, and stages 3 and up also
        // need VIP.
        if (!AccountManager.newInstance().isLogin() && position == 1){
            Intent intent = new Intent(getContext(), WordLevelListActivity.class);
            intent.putExtra(CLICK_POS, position);
            intent.putExtra("nlevel", mNLevel);
            startActivity(intent);
        }
        else if (!AccountManager.newInstance().isLogin()) {
            EventBus.getDefault().post(new LoginEventbus());
        } else if (locked) {
            ToastUtil.showToast(getContext(), "\u5c1a\u672a\u95ef\u5173\u6210\u529f\uff0c\u8bf7\u7ee7\u7eed\u524d\u4e00\u5173\uff01");
        } else if (position >= 3 && !AccountManager.newInstance().isVip()) {
            ToastUtil.showToast(getContext(), "\u8bf7\u5230\u4e2a\u4eba\u4e2d\u5fc3\u8d2d\u4e70vip\u540e\u624d\u53ef\u7ee7\u7eed\u95ef\u5173\uff01");
        } else {
            Intent intent = new Intent(getContext(), WordLevelListActivity.class);
            intent.putExtra("nlevel", mNLevel);
            intent.putExtra(CLICK_POS, position);
            startActivity(intent);
        }
    }

    /**
     * Switches the stage view to 20 columns, 4 per line.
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

        // Menu.NONE is group id 0, so this shows the items inflated without a group.
        menu.setGroupVisible(Menu.NONE, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item stores its index under "level_word" and sets LevelHelper's level from
        // LEVEL_NUM at the same index. The posted event also reaches this fragment's own handler,
        // which redraws.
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
        // Redrawn with the stage stored for SharedDaoHleper.getNlevel(0). Returning false lets
        // other handlers still see the selection.
        txt_word_hint.setText("\u603b\u5355\u8bcd\u6570\uff1a" + LevelHelper.getTotalWordNum() + "\uff0c\u6bcf\u5173\u5355\u8bcd\u6570\uff1a" + LevelHelper.getLevelWordNum());
        int nLevel = SharedDaoHleper.getNlevel(0);
        stageView.setNowPosition(SPUtil.Instance().loadLevel(nLevel));
        stageView.invalidate();
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in simpleInit.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateDataForNewNlevel event) {
        // Only a real change of level sets the flag, so completeInit requests the pass level only
        // after a switch.
        if(mNLevel != event.getnLevel()){
            boolLevelChange = true;
        }
        mNLevel = event.getnLevel();
        // With the flag set, a visible update runs and its handler ends in completeInit; otherwise
        // setup completes at once.
        if (CommonConst.BOOL_SHOW_UPDATE_PROGRESS) {
            getUpdate();
        } else {
            completeInit();
        }
    }
    private void completeInit(){
        // Clearing the flag makes later level changes skip the dialog until the navigation icon
        // sets it again.
        CommonConst.BOOL_SHOW_UPDATE_PROGRESS = false;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // LevelHelper is re-initialised before the stored stage is read and before its counts are
        // used below.
        LevelHelper.initLevelHelper();
        mLevel = SPUtil.Instance().loadLevel(mNLevel);
        if( boolLevelChange && AccountManager.newInstance().isLogin()) {
            boolLevelChange = false;
            initPassLevel();
        }
        // Levels below the minimum return here, after the stage is loaded but before any view is
        // updated.
        if(mNLevel < OwnConstant.getMiniNlevel()){
            return ;
        }
        txt_word_hint.setText("\u603b\u5355\u8bcd\u6570\uff1a" + LevelHelper.getTotalWordNum(mNLevel) + "\uff0c\u6bcf\u5173\u5355\u8bcd\u6570\uff1a" + LevelHelper.getLevelWordNum());
        mTitle.setText(OwnConstant.getWordLevelIntegerType().get(mNLevel) + "\u95ef\u5173");
        // The column count comes from the gateway table at index mNLevel - 1, so mNLevel is
        // 1-based.
        stageView.setTotalColumns(LevelHelper.getGatewayCount()[mNLevel - 1]);
        stageView.setNowPosition(mLevel);
        stageView.invalidate();
        stageView.requestLayout();

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PassLevelChangeNlevelNotChange event) {
        // Menu-driven redraw: the level is unchanged, so the view is refreshed without reloading
        // mLevel or contacting the server.
        if(mNLevel < OwnConstant.getMiniNlevel()){
            return ;
        }
        txt_word_hint.setText("\u603b\u5355\u8bcd\u6570\uff1a" + LevelHelper.getTotalWordNum(mNLevel) + "\uff0c\u6bcf\u5173\u5355\u8bcd\u6570\uff1a" + LevelHelper.getLevelWordNum());
        mTitle.setText(OwnConstant.getWordLevelIntegerType().get(mNLevel) + "\u95ef\u5173");
        stageView.setTotalColumns(LevelHelper.getGatewayCount()[mNLevel - 1]);
        stageView.setNowPosition(SPUtil.Instance().loadLevel(mNLevel));
        stageView.invalidate();
        stageView.requestLayout();

    }

    /**
     * Delivered on a background thread, so the bitmap load runs off the main thread; the level,
     * the pass-level request and the view are handled on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(LoginCompleteEvent event) {
        // Reloads the stored stage and starts the pass-level request on the handler's thread,
        // since its callback draws on stageView.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLevel = SPUtil.Instance().loadLevel(mNLevel);
                initPassLevel();
            }
        });
        // Loaded on the background delivery thread; only the finished bitmap is posted to the
        // view.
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
        // Logout clears the avatar, restores the default head image, returns to stage 1 and resets
        // every stored level.
        stageView.setHeadBitmap(null);
        stageView.setItemHeadSrc(R.mipmap.ic_elvator);
        stageView.setNowPosition(1);
        SPUtil.Instance().resetLevel();
        stageView.invalidate();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(UploadElvatorEvent event) {
        // The avatar is loaded off the main thread, then posted to the view in the same way as
        // after login.
        final Bitmap bitmap = CommonUtils.getBitMBitmap(AccountManager.newInstance().getImgSrc());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                stageView.setHeadBitmap(bitmap);
                stageView.invalidate();
            }
        });
    }

    /**
     * Date part of the request signature, formatted in the device's default time zone.
     */
    private static String getCurTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(System.currentTimeMillis());
    }
}
