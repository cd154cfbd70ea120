/*
 * Shows a stage board (GameStageView) for the current N-level, keeps the local word bank current
 * through WordUpdateHttp, and reconciles the stage the user has reached with exam records on a
 * server. Becoming visible, tapping the navigation icon or a CheckWordDataEvent can call
 * getUpdate, which posts a progress message to mHandler and starts an update check. mHandler,
 * which is also handed to each WordUpdateHttp, treats what 5 as progress and what 4 as completion,
 * and both lead to completeInit. completeInit closes the dialog, reloads LevelHelper and the
 * stored stage, and redraws the board; after an N-level change it also fetches server records when
 * logged in. The static CommonConst.BOOL_SHOW_UPDATE_PROGRESS flag decides whether an N-level
 * event runs an update with the dialog or goes straight to completeInit.
 */
package com.garderel.jplistensimple.biaori;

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
import retrofit2.Callback;
import retrofit2.Response;

public class ExerciseWordBiaoriFragment extends Fragment implements GameStageView.OnGameItemClickListener {

  /**
   * Intent extra key for the tapped stage position, sent to WordLevelListActivity along with
   * "nlevel".
   */
  public static final String CLICK_POS = "click_pos";
  GameStageView stageView;
  TextView     txt_word_hint;
  TextView mTxtRight;
  TextView     mTitle;
  Toolbar      mToolbar;
  /**
   * Read once when the fragment is built and replaced by UpdateDataForNewNlevel events; it is used
   * as a 1-based index (mNLevel - 1) into LevelHelper arrays, so it must be at least 1 wherever
   * those lookups run.
   */
  private int mNLevel = SharedDaoHleper.getNlevel();
  /**
   * Stage reached locally, loaded from SPUtil in completeInit and on login, then raised or
   * defended against the server count in initPassLevel.
   */
  private int mLevel;
  private Context   mContext;
  private WordDao   mWordDao;
  private AlertDialog  alertDialog;
  private View         loadingDialogView;
  /**
   * Set when an event brings a different N-level, and cleared by completeInit, which then runs
   * initPassLevel once if the user is logged in.
   */
  private boolean      boolLevelChange = false;
  /**
   * Each of the two progress sources contributes at most half, so both at 100 sum to 100.
   */
  private double mUpdateProgressWord = 0;
  private double mUpdateProgressSentence = 0;
  private List<WordRecordResponse.WordRecoredServer> dataWrong;
  private List<WordRecordResponse.WordRecoredServer> dataRight;

  private final Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 5:
          // The double is rounded to a long, and the division by 2 is integer division: 97.6
          // rounds to 98 and gives 49, while 99 gives 49 as well.
          long progress = Math.round(msg.getData().getDouble("progress"));
          if (CommonConst.PROGRESS_UPDATE_TYPE_WORD == msg.getData().getInt("type")) {
            mUpdateProgressWord = progress / 2;
          } else {
            mUpdateProgressSentence = progress / 2;
          }

          // The dialog is shown only while the flag is set; completeInit clears it, so later
          // progress messages update the fields without reopening the dialog.
          if (CommonConst.BOOL_SHOW_UPDATE_PROGRESS) {
            if (alertDialog == null) {
              alertDialog = new AlertDialog.Builder(getContext()).setCancelable(false).create();
            }
            alertDialog.setView(initDialogView());
            alertDialog.show();
          }
          // Completion needs a sum above 98: word 99 (49) plus sentence 100 (50) gives 99 and
          // finishes, while 98 and 98 give 49 + 49 = 98 and keep waiting.
          if (mUpdateProgressWord + mUpdateProgressSentence > 98) {
            completeInit();
          }
          break;
        case 4:
          completeInit();
          break;
        default:
          break;
      }
    }
  };

  /**
   * Inflates the dialog layout once and reuses it, refreshing the title with the N-level name and
   * the message with the combined percentage each time progress arrives.
   */
  private View initDialogView() {
    if (loadingDialogView == null) {
      loadingDialogView = LayoutInflater.from(mContext)
          .inflate(R.layout.update_word_dialog, null, false);
    }
    TextView title = loadingDialogView.findViewById(R.id.title);
    TextView message = loadingDialogView.findViewById(R.id.message);
    title.setText(OwnConstant.getWordLevelIntegerType().get(mNLevel) + "正在更新");
    message.setText("第一次加载较慢，请不要退出\n更新进度：" + (mUpdateProgressWord + mUpdateProgressSentence) + "%");

    return loadingDialogView;
  }

  public static ExerciseWordBiaoriFragment newInstance() {
    return new ExerciseWordBiaoriFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // onViewCreated has already set mToolbar by now; making it the action bar lets the menu from
    // onCreateOptionsMenu appear in it.
    super.onActivityCreated(savedInstanceState);
    ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
    // 点击导航图标时重新检查词库更新
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Forcing the flag on makes this manual check show the progress dialog.
        CommonConst.BOOL_SHOW_UPDATE_PROGRESS = true;
        getUpdate();
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_exercise_word_biaori, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView(view);
    simpleInit();
  }

  private void simpleInit() {
    // mContext and mWordDao are set here, so handler messages and server callbacks that use them
    // rely on the view having been created first.
    mContext = this.getContext();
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
    // A fresh dialog replaces any earlier one; the progress handler only builds its own if this is
    // still null.
    alertDialog = new AlertDialog.Builder(getContext()).setCancelable(false).create();
  }

  private void initPassLevel() {

    // Request signature: MD5 of the user id, the level string for mNLevel, the literal "2W275" and
    // today's date from getCurTime, so the same inputs give a different sign each day.
    String sign = MD5.getMD5ofStr(AccountManager.newInstance().getUserId() + BiaoriUrlUtil.getLevel(mNLevel)
        + "2W275" + getCurTime());

    HttpRetrofitManager.getInstance().getRetrofitService()
        .exampleDetail(Constant.GET_EXAMRECORD_URL, OwnConstant.APPID, "" + AccountManager.newInstance().getUserId(),
                BiaoriUrlUtil.getLevel(mNLevel), "W", 2, sign, "json")
        .enqueue(new Callback<WordRecordResponse>() {
          @Override
          public void onResponse(Call<WordRecordResponse> call, Response<WordRecordResponse> response) {
            try {
              // A null body throws here and is swallowed by the catch below, leaving the board
              // untouched.
              dataWrong = response.body().getDataWrong();
              dataRight = response.body().getDataRight();
              List<WordRecordResponse.WordRecoredServer> allExamRecord = new ArrayList<>();
              if (dataWrong != null && dataWrong.size() > 0) {
                allExamRecord.addAll(dataWrong);
              }
              if (dataRight != null && dataRight.size() > 0) {
                allExamRecord.addAll(dataRight);
              }
              // 计算进入哪一关了
              int passWords = 0;
              if (mNLevel < 12) {
                for (int i = 0; i < allExamRecord.size(); i++) {
                  WordRecordResponse.WordRecoredServer wordRecoredServer = allExamRecord.get(i);

                  // Only record ids strictly between the N-level's gateway start and start plus
                  // the total word count are counted, so an id equal to either bound is skipped.
                  if (wordRecoredServer.getId() > LevelHelper.LEVEL_GATEWAY_BEGIN[mNLevel - 1]
                      && wordRecoredServer.getId() < LevelHelper.LEVEL_GATEWAY_BEGIN[mNLevel - 1] + LevelHelper.getTotalWordNum()) {
                    passWords++;
                  }
                }
              } else {
                // From N-level 12 upward every record counts as passed, with no id range check.
                passWords = allExamRecord.size();
              }

              // Stage number from passed words: with 45 counted words and 20 words per stage, 45 /
              // 20 = 2, plus 1 gives stage 3.
              int passedLevel = passWords / LevelHelper.getLevelWordNum() + 1;
              LogUtil.d("passed level:" + passedLevel);

              stageView.setNowPosition(passedLevel);
              stageView.invalidate();

              // When the server is ahead, its records are copied into the local store and mLevel
              // adopts the server stage.
              if (passedLevel > mLevel) {
                //更新本地记录
                WordUpdateHttp http = new WordUpdateHttp(mContext, mHandler);
                http.updateWordRecordFromServer(allExamRecord);

                mLevel = passedLevel;
              } else if (passedLevel < mLevel) {
                //更新服务器记录
                stageView.setNowPosition(mLevel);
                stageView.invalidate();
                WordUpdateHttp http = new WordUpdateHttp(mContext, mHandler);
                http.uploadExamRecordFisrt();
              }
              //delay 延迟刷新图标
              mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                  stageView.setNowPosition(mLevel);
                  stageView.invalidate();
                }
              }, 1500);

              //保存当前关卡信息
              SPUtil.Instance().putLevel(SharedDaoHleper.getNlevel(), mLevel);

              // Even at stage 1 on both sides, local records are refreshed when the server holds
              // more records than the local word record table.
              if (passedLevel == 1 && mLevel == 1
                  && allExamRecord.size() > mWordDao.getLevelRecordWord().size()) {
                //更新本地记录
                WordUpdateHttp http = new WordUpdateHttp(mContext, mHandler);
                http.updateWordRecordFromServer(allExamRecord);
              }

              //更新首页统计圆环
              EventBus.getDefault().post(new HomeRatioEvent(0));
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onFailure(Call<WordRecordResponse> call, Throwable t) {
            // On a network failure only the message is logged; stage and records stay as they
            // were.
            Log.e("jsmith", String.valueOf(t.getMessage()));
          }
        });
  }

  @Override
  public void onGameItemClick(int pos, boolean isLock) {
    // A logged-out user may still open stage 1; any other tap while logged out asks for login
    // instead.
    if (!AccountManager.newInstance().isLogin() && pos == 1) {
      Intent intent = new Intent(getContext(), WordLevelListActivity.class);
      intent.putExtra(CLICK_POS, pos);
      intent.putExtra("nlevel", mNLevel);
      startActivity(intent);
      return;
    }
    if (!AccountManager.newInstance().isLogin()) {
      EventBus.getDefault().post(new LoginEventbus());
      return;
    }
    // Login is checked before the lock, so a locked stage only gives this toast to a logged-in
    // user.
    if (isLock) {
      ToastUtil.showToast(this.getContext(), "尚未闯关成功，请继续前一关！");
    } else {
      // Stages 1 and 2 are open to any logged-in user; from stage 3 on an unlocked stage still
      // needs VIP.
      if (pos >= 3 && !AccountManager.newInstance().isVip()) {
        ToastUtil.showToast(getContext(), "请到个人中心购买vip后才可继续闯关！");
        return;
      }

      Intent intent = new Intent(this.getContext(), WordLevelListActivity.class);
      intent.putExtra("nlevel", mNLevel);
      intent.putExtra(CLICK_POS, pos);
      startActivity(intent);
    }
  }

  void jumpWordList() {
    // Sets a fixed layout of 20 stages, 4 per row, instead of the per-level gateway count.
    this.stageView.setTotalColumns(20);
    this.stageView.setLineColumns(4);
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
      // Each of the five items stores its index 0 to 4 under "level_word" and sets LevelHelper
      // from the matching LEVEL_NUM entry; the posted event is also received by this fragment,
      // which redraws the board.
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

    txt_word_hint.setText("总单词数：" + LevelHelper.getTotalWordNum() + "，每关单词数：" + LevelHelper
        .getLevelWordNum());

    // The stage shown here is read for the N-level from SharedDaoHleper, using 0 as the argument.
    int nLevel = SharedDaoHleper.getNlevel(0);
    int level = SPUtil.Instance().loadLevel(nLevel);
    stageView.setNowPosition(level);
    stageView.invalidate();

    return false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in simpleInit, so events stop once the fragment is gone.
    EventBus.getDefault().unregister(this);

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
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    //重新选择等级的时候
    if (isVisibleToUser) {
      checkIsNeedUpdate();
    }
  }

  private void checkIsNeedUpdate() {
    // A gateway count below 1 means no stages for this N-level, so an update is forced with the
    // dialog.
    if (LevelHelper.getGatewayCount()[mNLevel - 1] < 1) {
      CommonConst.BOOL_SHOW_UPDATE_PROGRESS = true;
      getUpdate();
    }
  }

  /* 获取词库更新 */
  private void getUpdate() {
    // 初始化更新进度
    mUpdateProgressWord = 0;
    mUpdateProgressSentence = 0;
    // 发送初始化消息
    Message message = new Message();
    // The bundle carries type 1 and a progress of 0. It resets the shown progress and opens
    // the dialog before the check starts.
    message.what = 5;
    Bundle data = new Bundle();
    data.putInt("type", CommonConst.PROGRESS_UPDATE_TYPE_WORD);
    data.putDouble("progress", 0);
    message.setData(data);
    mHandler.sendMessage(message);

    // Each check gets a new WordUpdateHttp tied to mHandler, through which it reaches this
    // fragment.
    WordUpdateHttp http = new WordUpdateHttp(mContext, mHandler);
    http.checkWordUpdate();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UpdateDataForNewNlevel event) {
    // Only a real change of N-level marks boolLevelChange, so a repeat of the same level skips the
    // server fetch.
    if (mNLevel != event.getnLevel()) {
      boolLevelChange = true;
    }
    mNLevel = event.getnLevel();
    // With the flag set an update runs and completeInit follows through the handler; otherwise the
    // board is rebuilt at once from local data.
    if (CommonConst.BOOL_SHOW_UPDATE_PROGRESS) {
      getUpdate();
    } else {
      completeInit();
    }
  }

  private void completeInit() {
    // Cleared first, so later progress messages do not reopen the dialog and the next N-level
    // event goes straight here.
    CommonConst.BOOL_SHOW_UPDATE_PROGRESS = false;
    if (alertDialog != null) {
      alertDialog.dismiss();
    }

    // LevelHelper is reloaded before the stored stage is read and before gateway counts are used
    // below.
    LevelHelper.initLevelHelper();
    mLevel = SPUtil.Instance().loadLevel(mNLevel);
    // 存在改变等级且登录的情况 重新拉取关卡并重新显示
    if (boolLevelChange && AccountManager.newInstance().isLogin()) {
      boolLevelChange = false;
      initPassLevel();
    }

    // 如果小于小初 不进行读取画面配置
    if (mNLevel < OwnConstant.getMiniNlevel()) {
      return;
    }

    txt_word_hint.setText("总单词数：" + LevelHelper.getTotalWordNum(mNLevel) + "，每关单词数：" + LevelHelper
        .getLevelWordNum());
    mTitle.setText(OwnConstant.getWordLevelIntegerType().get(mNLevel) + "闯关");
    // The board gets one column per gateway of this N-level, then the stored stage as its
    // position.
    this.stageView.setTotalColumns(LevelHelper.getGatewayCount()[mNLevel - 1]);
    this.stageView.setNowPosition(mLevel);
    stageView.invalidate();
    stageView.requestLayout();
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PassLevelChangeNlevelNotChange event) {
    // 如果小于小初 不进行读取画面配置
    if (mNLevel < OwnConstant.getMiniNlevel()) {
      return;
    }

    txt_word_hint.setText("总单词数：" + LevelHelper.getTotalWordNum(mNLevel) + "，每关单词数：" + LevelHelper
        .getLevelWordNum());
    mTitle.setText(OwnConstant.getWordLevelIntegerType().get(mNLevel) + "闯关");
    this.stageView.setTotalColumns(LevelHelper.getGatewayCount()[mNLevel - 1]);
    this.stageView.setNowPosition(SPUtil.Instance().loadLevel(mNLevel));
    stageView.invalidate();
    stageView.requestLayout();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(CheckWordDataEvent event) {
    // With no stages loaded an update runs; otherwise the caller's position and offset are echoed
    // back in a success event.
    if (LevelHelper.getGatewayCount()[mNLevel - 1] < 1) {
      CommonConst.BOOL_SHOW_UPDATE_PROGRESS = true;
      getUpdate();
    } else {
      EventBus.getDefault().post(new CheckWordDataSuccessEvent(event.getPosition(), event.getOffset()));
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEvent(LoginCompleteEvent event) {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        mLevel = SPUtil.Instance().loadLevel(mNLevel);
        //更新服务器数据
        initPassLevel();
      }
    });
    //更新头像
    String avatarUrl = AccountManager.newInstance().getImgSrc();
    // The avatar bitmap is fetched here, off the main thread, and only handed to the board inside
    // the posted Runnable.
    final Bitmap mBitMap = CommonUtils.getBitMBitmap(avatarUrl);
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        stageView.setHeadBitmap(mBitMap);
        stageView.invalidate();
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LogoutEvent event) {
    // Logout clears the avatar, moves the board to stage 1 and wipes all stored stages.
    stageView.setHeadBitmap(null);
    stageView.setItemHeadSrc(R.mipmap.ic_elvator);
    stageView.setNowPosition(1);
    SPUtil.Instance().resetLevel();
    stageView.invalidate();
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEvent(UploadElvatorEvent event) {
    //更新头像
    String avatarUrl = AccountManager.newInstance().getImgSrc();
    final Bitmap mBitMap = CommonUtils.getBitMBitmap(avatarUrl);
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        stageView.setHeadBitmap(mBitMap);
        stageView.invalidate();
      }
    });
  }

    /**
     * Date part of the request signature, as yyyy-MM-dd in the device's default time zone.
     */
    private static String getCurTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(System.currentTimeMillis());
    }
}
