/*
 * Runs the app's main screen: a ViewPager of five fragment pages kept in step with a bottom
 * navigation bar. onCreate also shows a one-time popup and a launch-count rating prompt, and asks
 * for an update check. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. While registered, its @Subscribe handlers run on the main thread and turn events
 * posted by library modules into startActivity calls for login, payment, VIP, web, favorite and
 * download screens. Single-lesson and N-level test lookups go through MainPresenter, whose results
 * come back through the MainContract.MainView methods here. Those methods store the data in DAOs
 * or MyApplication before opening the detail screen.
 */
package com.garderel.jplistensimple.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.oralshow.event.OralLoginEventbus;
import com.example.oralshow.fragment.OralPageFragment;
import com.example.oralshow.needinterface.INeedHelpInterFace;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.zaldenix.headlinelibrary.event.HeadlineGoVIPEvent;
import com.zaldenix.headlinelibrary.ui.content.AudioContentActivityNew;
import com.zaldenix.headlinelibrary.ui.content.TextContentActivity;
import com.zaldenix.headlinelibrary.ui.content.VideoContentActivityNew;
import com.zaldenix.headlinelibrary.ui.video.VideoMiniContentActivity;
import com.zaldenix.imooclib.ImoocManager;
import com.zaldenix.imooclib.event.ImoocBuyIyubiEvent;
import com.zaldenix.imooclib.event.ImoocBuyVIPEvent;
import com.zaldenix.imooclib.event.ImoocPayCourseEvent;
import com.zaldenix.module.dl.BasicDLPart;
import com.zaldenix.module.dl.DLItemEvent;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.favor.event.FavorItemEvent;
import com.zaldenix.sdk.data.iyu.IyuAdClickEvent;
import com.garderel.jplistensimple.BuildConfig;
import com.garderel.jplistensimple.CommonConst;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.OwnConstant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.jps.LessonDetailActivity;
import com.garderel.jplistensimple.activity.jps.fragment.HomeLessonFragment;
import com.garderel.jplistensimple.adapter.BottomNaviAdapter;
import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.entity.LessonBean;
import com.garderel.jplistensimple.entity.ShowKeben;
import com.garderel.jplistensimple.entity.eventbus.RewardEventbus;
import com.garderel.jplistensimple.event.FragmentChangedInMainEvent;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.fragment.ExeriseWordSubFragment;
import com.garderel.jplistensimple.fragment.HomeFragment;
import com.garderel.jplistensimple.fragment.ImmocFragment;
import com.garderel.jplistensimple.fragment.MeFragment;
import com.garderel.jplistensimple.fragment.MeFragmentForDaJiaVivo;
import com.garderel.jplistensimple.fragment.PortalPage21_02Fragment;
import com.garderel.jplistensimple.fragment.PortalPageFragmentForDaJiaVivo;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.mvp.presenter.MainPresenter;
import com.garderel.jplistensimple.mvp.view.MainContract;
import com.garderel.jplistensimple.mvp.view.MeContract;
import com.garderel.jplistensimple.sqlite.dao.AnswerDao;
import com.garderel.jplistensimple.sqlite.dao.BookDao;
import com.garderel.jplistensimple.sqlite.dao.ExplainDao;
import com.garderel.jplistensimple.sqlite.dao.LessonTitleDao;
import com.garderel.jplistensimple.sqlite.dao.TextDao;
import com.garderel.jplistensimple.sqlite.dao.TitleInfoDao;
import com.garderel.jplistensimple.util.CheckUtils;
import com.garderel.jplistensimple.util.CommonUtils;
import com.garderel.jplistensimple.util.DownloadApk;
import com.garderel.jplistensimple.util.DownloadBroadcast;
import com.garderel.jplistensimple.util.LoginUtil;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.ShareUtil;
import com.garderel.jplistensimple.util.SharedDaoHleper;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.util.Web;
import com.garderel.jplistensimple.util.popup.LockTipsPopup;
import com.garderel.jplistensimple.view.CustomDialog;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import personal.iyuba.personalhomelibrary.event.ArtDataSkipEvent;
import personal.iyuba.personalhomelibrary.event.PersonalSkipEvent;

import razerdp.basepopup.BasePopupWindow;

public class MainActivity extends AppCompatActivity implements MainContract.MainView {

    /**
     * Preferences file "TEENAGERS", opened lazily in initLockTipsPopup; its "SHOW" key decides
     * whether the lock tips popup still appears.
     */
    private SharedPreferences sp;
    /**
     * Created once and reused. Its dismiss listener clears the "SHOW" flag, so the popup stops
     * appearing after the first dismissal.
     */
    private LockTipsPopup lockTipsPopup;
    /**
     * Attached to this view in onCreate before any request is made, and detached in onDestroy.
     */
    private MainPresenter mainPresenter;
    /**
     * Set to this activity in onCreate; the DAOs, intents and share calls use it as their context.
     */
    private Context mContext;
    /**
     * Created in onCreate. getOneJpLesson uses it to insert or update the lesson row before
     * opening the lesson detail.
     */
    private LessonTitleDao mLessonTitleDao;
    /**
     * Fetched lazily from BookDao.getInstance() the first time a PersonalSkipEvent needs the book
     * list.
     */
    private BookDao bookDao;
    /**
     * Read from SPUtil under key "1" when the activity object is constructed, which is before
     * onCreate. A value of -1 is treated as unset, and onCreate replaces it with the default
     * source type.
     */
    private int mlessonType = SPUtil.Instance().loadInt1ForHome("1");

    /**
     * Kept as a field after creation; it is the third page (index 2) of the pager.
     */
    private ImmocFragment mobClassFragment;

    /**
     * Built on every launch in initAndShowMarketCommentDialog, but it is filled in and shown only
     * by showAlertDialog.
     */
    private CustomDialog mAlertDialog;
    BottomNavigationView navigation;
    ViewPager viewPager;
    /**
     * The bottom-menu item currently marked checked by the page-scroll listener; null until the
     * first scroll callback.
     */
    private MenuItem menuItem;
    /**
     * Holds the five pages in the order built by setBottomNavigationAndFragments. The tab listener
     * searches or indexes it by that order.
     */
    private BottomNaviAdapter mAdapter;

    /**
     * Uptime in milliseconds of the last back press that showed the exit toast; 0 until the first
     * press.
     */
    private double mExitTime;

    /**
     * Must run after setContentView, because both views are looked up in the activity_main layout.
     */
    private void initView() {
        navigation = findViewById(R.id.navigation);
        viewPager = findViewById(R.id.viewpager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_main);
        mContext = this;
        mainPresenter = new MainPresenter();
        // The presenter needs its view attached before islatest, getOneJpLesson or getNTestDetail
        // can report back.
        mainPresenter.attchView(this);
        initView();
        mLessonTitleDao = new LessonTitleDao(mContext);
        // Registers before any page is built, so events posted while the fragments start up still
        // reach the handlers below.
        EventBus.getDefault().register(this);
        // On a first run (-1), the default lesson source type is stored under key "1" and the
        // matching default level is stored. Both are set before setBottomNavigationAndFragments
        // reads mlessonType.
        if (mlessonType == -1) {
            SPUtil.Instance().putInt("1", OwnConstant.getShowLessonSourceType());
            mlessonType = OwnConstant.getShowLessonSourceType();
            SharedDaoHleper.putNlevel(OwnConstant.getDefaultLevel(OwnConstant.getShowLessonSourceType()));
        }
        setBottomNavigationAndFragments();

        initAndShowMarketCommentDialog();

        aboutPersonalInfo();

        initLockTipsPopup();

        // Sends the current VERSION_CODE. The presenter's answer arrives in updateApp.
        mainPresenter.islatest(Constant.IS_LATEST, BuildConfig.VERSION_CODE);
    }

    private void initLockTipsPopup() {
        if (sp == null)
            sp = getSharedPreferences("TEENAGERS", MODE_PRIVATE);
        if (sp.getInt("SHOW", 1) == 0) return;
        if (lockTipsPopup == null) {
            // Built with the application object rather than the activity, and only on the first
            // call, because the null check keeps the existing instance.
            lockTipsPopup = new LockTipsPopup(getApplication());
            lockTipsPopup.setCallback(new LockTipsPopup.Callback() {
                @Override
                public void known() {
                    lockTipsPopup.dismiss();
                }

                @Override
                public void jumpTeenagers() {
                    // Opens LockActivity and then dismisses, which also fires the dismiss
                    // listener. So choosing either button permanently turns the popup off.
                    startActivity(new Intent(MainActivity.this, LockActivity.class));
                    lockTipsPopup.dismiss();
                }
            });
            lockTipsPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    sp.edit().putInt("SHOW", 0).apply();
                }
            });
        }
        lockTipsPopup.showPopupWindow();
    }

    /**
     * The flag for this activity is set to true just before the test, so the profile-completion
     * screen opens only when CommonConst.UPGRADE_IN_LOGIN is also true.
     */
    private void aboutPersonalInfo() {
        CommonConst.UPGRADE_IN_MAINACTIVITY = true;
        if (CommonConst.UPGRADE_IN_MAINACTIVITY && CommonConst.UPGRADE_IN_LOGIN) {
            Intent intent = new Intent(mContext, CompelePerInfoActivity.class);
            intent.putExtra("userids", CommonConst.ALL_USERS);
            // NEW_TASK is set because the intent is started through mContext.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Builds the pages in a fixed order: index 0 is the portal page, then HomeLessonFragment (1),
     * ImmocFragment (2), OralPageFragment (3) and the personal page (4). The else branch of the
     * tab listener relies on exactly these indices.
     */
    private void setBottomNavigationAndFragments() {
        // The course module's app id is set before ImmocFragment.newInstance, so the fragment is
        // created with it already in place.
        ImoocManager.appId = OwnConstant.APPID;
        navigation.setOnItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        List<Fragment> fragments = new ArrayList<>();
        String flavor = BuildConfig.FLAVOR;
        if ("dajia".equals(flavor + "_vivo")) {
            fragments.add(PortalPageFragmentForDaJiaVivo.newInstance(mlessonType, ""));
        } else {
            PortalPage21_02Fragment portalPage2102Fragment = PortalPage21_02Fragment.newInstance(mlessonType, "");
            // The non-flavor portal is given the default level for the configured lesson source
            // type.
            portalPage2102Fragment.setmNLevel(OwnConstant.getDefaultLevel(OwnConstant.getShowLessonSourceType()));
            fragments.add(portalPage2102Fragment);
        }

        navigation.inflateMenu(R.menu.navigation_new_20210219);
        navigation.getMenu().getItem(0).setVisible(true);
        // With five pages, a limit of 4 keeps every page alive while any other page is shown, so
        // switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(4);
        fragments.add(HomeLessonFragment.newInstance(mlessonType));
        mobClassFragment = ImmocFragment.newInstance();
        fragments.add(mobClassFragment);
        OralPageFragment oralPageFragment = new OralPageFragment();
        // Gives the oral page the account, VIP and share callbacks defined at the end of this
        // activity.
        oralPageFragment.setAllNeed(iNeedHelpInterFace);
        fragments.add(oralPageFragment);
        if ("dajia".equals(flavor + "_vivo")) {
            fragments.add(MeFragmentForDaJiaVivo.newInstance());
        } else {
            fragments.add(MeFragment.newInstance());
        }
        mAdapter = new BottomNaviAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mAdapter);
        // The bottom bar is kept in step with swipes here. The tab listener does not check items
        // itself in the isShowHome branch, because it returns false there.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (menuItem != null) {
                    menuItem.setChecked(false);
                    menuItem = navigation.getMenu().getItem(position);
                    menuItem.setChecked(true);
                } else {
                    // The first callback has no previous item, so it checks item 0 no matter which
                    // position was reported.
                    menuItem = navigation.getMenu().getItem(0);
                    menuItem.setChecked(true);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Maps a tapped tab to a pager page. Returning false leaves checking to the page-scroll
     * listener, while returning true lets the bar mark the tapped item itself.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            if (CommonUtils.isShowHome()) {
                int i = 0;
                // Each tab jumps to the page holding its fragment, or to the first page if none matches
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        for (i = 0; i < mAdapter.getCount(); i++) {
                            Fragment fragment = mAdapter.getItem(i);
                            if (fragment instanceof PortalPageFragmentForDaJiaVivo || fragment instanceof PortalPage21_02Fragment || fragment instanceof HomeFragment) {
                                break;
                            }
                        }
                        if (i >= mAdapter.getCount()) {
                            i = 0;
                        }
                        viewPager.setCurrentItem(i);
                        return false;
                    case R.id.navigation_game:
                        for (i = 0; i < mAdapter.getCount(); i++) {
                            Fragment fragment = mAdapter.getItem(i);
                            if (fragment instanceof HomeLessonFragment || fragment instanceof ExeriseWordSubFragment) {
                                break;
                            }
                        }
                        if (i >= mAdapter.getCount()) {
                            i = 0;
                        }
                        viewPager.setCurrentItem(i);
                        return false;
                    case R.id.navigation_imooc:
                        for (i = 0; i < mAdapter.getCount(); i++) {
                            Fragment fragment = mAdapter.getItem(i);
                            if (fragment instanceof ImmocFragment) {
                                break;
                            }
                        }
                        if (i >= mAdapter.getCount()) {
                            i = 0;
                        }
                        viewPager.setCurrentItem(i);
                        return false;
                    case R.id.navigation_oralShow:
                        for (i = 0; i < mAdapter.getCount(); i++) {
                            Fragment fragment = mAdapter.getItem(i);
                            if (fragment instanceof OralPageFragment) {
                                break;
                            }
                        }
                        if (i >= mAdapter.getCount()) {
                            i = 0;
                        }
                        viewPager.setCurrentItem(i);
                        return false;
                    case R.id.navigation_find:
                        for (i = 0; i < mAdapter.getCount(); i++) {
                            Fragment fragment = mAdapter.getItem(i);
                            // Matches by interface rather than by class, so either personal-page
                            // variant that implements MeContract.MeView is found.
                            if (fragment instanceof MeContract.MeView) {
                                break;
                            }
                        }
                        if (i >= mAdapter.getCount()) {
                            i = 0;
                        }
                        viewPager.setCurrentItem(i);
                        return false;
                }
            } else {
                // The portal page is always page 0, so the other pages follow it.
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        viewPager.setCurrentItem(0);
                        return true;
                    case R.id.navigation_find:
                        // Index 4 is the personal page, as added last in
                        // setBottomNavigationAndFragments.
                        viewPager.setCurrentItem(4);
                        return true;
                    case R.id.navigation_game:
                        viewPager.setCurrentItem(1);
                        return true;
                    case R.id.navigation_imooc:
                        viewPager.setCurrentItem(2);
                        return true;
                    case R.id.navigation_oralShow:
                        viewPager.setCurrentItem(3);
                        return true;
                }
            }

            // Reached only for an id that no case handles, so the bar neither checks the item nor
            // changes the page.
            return false;
        }
    };


    /**
     * Counts launches in "OPEN_APP_COUINT". Once the stored count is above 20 and "IS_MARKET" is
     * false, it shows the rating dialog and resets the count to 0. For example, a stored 20
     * becomes 21, and on the next launch 21 > 20 shows the dialog. After "IS_MARKET" is true, the
     * count keeps rising and the dialog is not shown again.
     */
    private void initAndShowMarketCommentDialog() {
        mAlertDialog = new CustomDialog(this, R.style.dialog_style);
        int num = SPUtil.Instance().loadInt("OPEN_APP_COUINT");
        if (num > 20 && !SPUtil.Instance().loadBoolean("IS_MARKET")) {
            showAlertDialog();
            SPUtil.Instance().putInt("OPEN_APP_COUINT", 0);
        } else {
            // Pre-increment stores the count for this launch.
            SPUtil.Instance().putInt("OPEN_APP_COUINT", ++num);
        }
    }

    private void showAlertDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_custom, null);
        mAlertDialog.setContentView(view);
        TextView content = view.findViewById(R.id.tv_dialog_content); //内容
        content.setText("送书啦！\n只要在手机应用商店中对本应用进行五星好评，并截图发送给QQ：123456789，即可获得可获得N1,N2,N3真题。\n机会难得，不容错过，小伙伴们赶快行动吧!");
        // The width is set after show(), on the dialog's own window attributes, at 80% of the
        // display width. For example, a 1080 px wide display gives (int)(1080 * 0.8) = 864 px.
        mAlertDialog.show();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = (int) (d.getWidth() * 0.8);
        mAlertDialog.getWindow().setAttributes(params);

        final Button no = view.findViewById(R.id.btn_dialog_no);
        Button yes = view.findViewById(R.id.btn_dialog_yes);
        TextView title = view.findViewById(R.id.tv_dialog_title);
        yes.setText("去评价");
        title.setText("温馨提示");
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is written before leaving the app, so the launch counter never brings
                // the dialog back once this button has been pressed.
                SPUtil.Instance().putBoolean("IS_MARKET", true);
                // The market: scheme with this package name opens the app's store listing in
                // whatever app handles that scheme.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                mAlertDialog.dismiss();
            }
        });
    }


    /**
     * Needs two back presses within 1500 ms to leave. For example, a press at uptime 10000 ms
     * stores 10000 and shows the toast. A press at 11200 ms (1200 < 1500) exits, but a press at
     * 11600 ms (1600 >= 1500) only resets the timer and shows the toast again.
     */
    @Override
    public void onBackPressed() {
        // Presses that CheckUtils reports as too quick are ignored altogether, so they neither
        // show the toast nor count as the second press.
        if (CheckUtils.isQuickClick()) {
            return;
        }
        if (SystemClock.uptimeMillis() - mExitTime >= 1500) {
            mExitTime = SystemClock.uptimeMillis();
            ToastUtil.showToast(this, getString(R.string.toast_exit));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Any module that posts LoginEventbus, including the oral-show relay below, ends up opening
     * the login flow here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEventbus eventbus) {
        LoginUtil.startActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImoocBuyIyubiEvent event) {
        Intent intent = new Intent();
        intent.setClass(mContext, BuyIyubiActivity.class);
        intent.putExtra("title", "购买爱语币");
        startActivity(intent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImoocPayCourseEvent event) {
        // The course id travels under the "month" extra and the product id under "vipType". The
        // price is turned into a String before it is passed.
        Intent intent = new Intent(MainActivity.this, PayOrderActivity.class);
        intent.putExtra("month", event.courseId);
        intent.putExtra("subject", "课程");
        intent.putExtra("vipType", event.productId);
        intent.putExtra("body", event.body);
        intent.putExtra("price", "" + event.price);
        startActivity(intent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RewardEventbus eventbus) {
        AlertActivity.startActivity(MainActivity.this, eventbus.getReward());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OralLoginEventbus eventbus) {
        // Re-posts as the app's own LoginEventbus, so the oral module's login request is handled
        // by the same login handler as everything else.
        EventBus.getDefault().post(new LoginEventbus());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavorItemEvent event) {
        // The event carries the whole list and a position, so position must be a valid index into
        // items.
        jumpToCorrectFavorActivityByCate(MainActivity.this, event.items.get(event.position));
    }

    /**
     * Picks the content screen from the item's type string: video types, "headnews", audio types,
     * "news" or small-video types. Any other type does nothing. The type must not be null, because
     * a Java switch on a null String throws NullPointerException. The intents are built with
     * context but always started from this activity.
     */
    public void jumpToCorrectFavorActivityByCate(Context context, BasicFavorPart item) {
        String type = item.getType();
        switch (type) {
            case "voavideo":
            case "bbcwordvideo":
            case "ted":
            case "meiyu":
            case "japanvideos":
            case "topvideos":
                startActivity(VideoContentActivityNew.getIntent2Me(
                        context,
                        item.getCategoryName(),
                        item.getTitle(),
                        item.getTitleCn(),
                        item.getPic(),
                        item.getType(),
                        item.getId(),
                        item.getSound()));
                break;

            case "headnews":
                // For "headnews", the literal "news" is passed in the type slot instead of the
                // item's own type.
                startActivity(TextContentActivity.getIntent2Me(
                        context,
                        item.getId(),
                        item.getTitle(),
                        item.getTitleCn(),
                        "news",
                        item.getCategoryName(),
                        item.getCreateTime(),
                        item.getPic(),
                        item.getSource()
                ));
                break;
            case "song":
            case "voa":
            case "bbc":
            case "csvoa":
                startActivity(AudioContentActivityNew.getIntent2Me(
                        context,
                        item.getCategoryName(),
                        item.getTitle(),
                        item.getTitleCn(),
                        item.getPic(),
                        item.getType(),
                        item.getId(),
                        item.getSound()));
                break;

            case "news":
                startActivity(TextContentActivity.getIntent2Me(
                        context,
                        item.getId(),
                        item.getTitle(),
                        item.getTitleCn(),
                        item.getType(),
                        item.getCategoryName(),
                        item.getCreateTime(),
                        item.getPic(),
                        item.getSource()
                ));
                break;

            case "smallvideo_jp":
            case "smallvideo":
                // Small videos are opened from this activity by id only, with the remaining
                // arguments fixed.
                startActivity(VideoMiniContentActivity.buildIntentForOne(
                        this,
                        item.getId(),
                        0,
                        1,
                        1
                ));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImoocBuyVIPEvent event) {
        Intent intent = new Intent(MainActivity.this, VipCenterActivity.class);
        intent.putExtra("from", "imooc");
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeadlineGoVIPEvent event) {
        startActivity(new Intent(MainActivity.this, VipCenterActivity.class));
    }


    /*********************************DL*****************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DLItemEvent event) {
        // Same routing as favorites, but through jumpToCorrectDLActivityByCate. The position must
        // index into event.items.
        jumpToCorrectDLActivityByCate(MainActivity.this, event.items.get(event.position));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IyuAdClickEvent event) {
        // The ad's link is handed to the Web activity as the "url" extra.
        startActivity(new Intent(MainActivity.this, Web.class)
                .putExtra("url", event.info.linkUrl)
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fragmentChangeFunc(final FragmentChangedInMainEvent event) {
        // The bottom id is used directly as a pager index, so it must be one of 0 to 4 in the page
        // order built above.
        viewPager.setCurrentItem(event.getBottomId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ArtDataSkipEvent event) {
        // Converts the article into a BasicFavorPart, with the category string used as both type
        // and category name, and numeric ids turned into Strings. It then reuses the favorite
        // routing. A null voa is ignored.
        if (null != event.voa) {
            BasicFavorPart basicFavorPart = new BasicFavorPart();
            basicFavorPart.setType(event.voa.categoryString);
            basicFavorPart.setCategoryName(event.voa.categoryString);
            basicFavorPart.setTitle(event.voa.title);
            basicFavorPart.setTitleCn(event.voa.title_cn);
            basicFavorPart.setPic(event.voa.pic);
            basicFavorPart.setId("" + event.voa.voaid);
            basicFavorPart.setSound("" + event.voa.sound);
            jumpToCorrectFavorActivityByCate(MainActivity.this, basicFavorPart);
        }
    }

    /**
     * Handles only the video and audio types. Video screens get an empty sound argument, and audio
     * screens use the overload without one. Other types do nothing, and a null type throws as in
     * the favorite routing.
     */
    public void jumpToCorrectDLActivityByCate(Context context, BasicDLPart item) {
        String type = item.getType();
        switch (type) {
            case "voavideo":
            case "bbcwordvideo":
            case "ted":
            case "meiyu":
            case "japanvideos":
            case "topvideos":
                startActivity(VideoContentActivityNew.getIntent2Me(
                        context,
                        item.getCategoryName(),
                        item.getTitle(),
                        item.getTitleCn(),
                        item.getPic(),
                        item.getType(),
                        item.getId(),
                        ""));
                break;
            case "song":
            case "voa":
            case "bbc":
            case "csvoa":
                startActivity(AudioContentActivityNew.getIntent2Me(
                        context,
                        item.getCategoryName(),
                        item.getTitle(),
                        item.getTitleCn(),
                        item.getPic(),
                        item.getType(),
                        item.getId()));
                break;
            default:
                break;
        }
    }

    /**
     * The n1, n2 and n3 categories are test questions: the first six characters of the id become
     * the test id, and the category is upper-cased. For example, id 12345601 in category "n2"
     * requests test "123456", title "12345601", level "N2". An id with fewer than six digits makes
     * substring throw StringIndexOutOfBoundsException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PersonalSkipEvent event) {
        if (event.category.equals("n1") || event.category.equals("n2") || event.category.equals("n3")) {
            String id = "" + event.id;
            id = id.substring(0, 6);
            mainPresenter.getNTestDetail(id, "" + event.id, event.category.toUpperCase());
        } else {
            if (bookDao == null) {
                bookDao = BookDao.getInstance();
            }
            // Any other category is treated as a book name. The loop takes the source of the first
            // book whose name matches the category ignoring case, and falls back to source 1 when
            // none matches.
            List<ShowKeben.DataBean> list = bookDao.queryBook(-1);
            int lessonSourceType = 1;
            for (int i = 0; i < list.size(); i++) {
                ShowKeben.DataBean dataBean = list.get(i);
                if (dataBean.getName().equalsIgnoreCase(event.category)) {
                    lessonSourceType = dataBean.getSource();
                    break;
                }
            }
            // The presenter answers through getOneJpLesson below.
            mainPresenter.getOneJpLesson("" + lessonSourceType, "" + (event.id));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching first means a presenter request that finishes late has no view to call back
        // into.
        if (mainPresenter != null) {
            mainPresenter.detachView();
        }
        // Pairs with the register in onCreate, so no handler runs after the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void toast(String msg) {
        // Uses the application context, so the toast does not hold a reference to this activity.
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void getOneJpLesson(LessonBean bean) {
        // A count above zero means a row for this source and lesson id already exists, so it is
        // updated instead of inserted. This keeps one row per lesson.
        boolean hasLessonBean = (int) mLessonTitleDao.hasLessonBean(bean.getSource(), bean.getLessonid()) > 0;
        if (hasLessonBean) {
            mLessonTitleDao.updateSingle(bean);
        } else {
            mLessonTitleDao.insertSingle(bean);
        }
        // LessonDetailActivity is given a one-element list with offset 0 and position 0, so the
        // requested lesson is the only and current item.
        List<LessonBean> lessonBeanList = new ArrayList<>();
        lessonBeanList.add(bean);

        Intent intent = new Intent(this, LessonDetailActivity.class);
        intent.putExtra("lesson_bean", bean);
        intent.putExtra("offset", 0);
        intent.putExtra("jps_lesson_list", (Serializable) lessonBeanList);
        intent.putExtra("position", 0);
        startActivity(intent);
    }


    /**
     * Reads the whole response as text. A blank body does nothing. A body starting with "NO"
     * offers the download, and any other body shows the already-latest toast. For example,
     * "NO,a,1.2.3||u" splits into "NO,a,1.2.3" and "u", so the url is "u" and the version name is
     * "1.2.3". The first part needs at least three comma-separated fields.
     */
    @Override
    public void updateApp(ResponseBody body) {
        try {
            String content = body.string();

            if (content.trim().equals(""))
                return;

            if (content.startsWith("NO")) {
                // Response is "<fields separated by ','>||<download url>"; the third field is the version name
                String[] parts = content.split("\\|\\|");
                if (parts.length >= 2) {
                    String url = parts[1];
                    String[] fields = parts[0].split(",");
                    String versionName = fields[2];

                    showAlert(url, getString(R.string.my_app_name), versionName);
                }
            } else {
                toast("已经是最新版了!");
            }
        } catch (IOException e) {
            // A failed read only skips this update check.
            e.printStackTrace();
        }
    }


    /**
     * Offers the download in a dialog. The appName and versionName arguments are concatenated to
     * form the title passed to DownloadApk.
     */
    private void showAlert(final String url, String appName, String versionName) {
        new AlertDialog.Builder(this)
                .setTitle("有新版！")
                .setMessage("是否要下载新版本？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadApk.download(MyApplication.getInstance(), appName + versionName, url);
                        //这个是对app下载广播进行注册
                        MyApplication.getInstance().registerReceiver(new DownloadBroadcast(),
                                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    @Override
    public void getNTestDetail(DetailInfoBean info, int title_num) {
        TextDao textDao = new TextDao(mContext);
        TitleInfoDao titleInfoDao = new TitleInfoDao(mContext);
        AnswerDao answerDao = new AnswerDao(mContext);
        ExplainDao explainDao = new ExplainDao(mContext);
        String id = "" + title_num;
        id = id.substring(0, 6);

        if (null != info && info.getItemList().size() > 0) {
            titleInfoDao.delete(id);
            answerDao.delete(Integer.parseInt(id));
            explainDao.delete(Integer.parseInt(id));
            textDao.delete(Integer.parseInt(id));

            List<DetailInfoBean.ItemListBean> itemBeanList = info.getItemList();
            for (DetailInfoBean.ItemListBean item : itemBeanList) {
                titleInfoDao.insert(item.getTitleInfo());
                answerDao.insert(item.getAnswer());
                explainDao.insert(item.getExplain());
                textDao.insert(item.getTextList());
            }
        }

        if (null != id) {
            // The title list for the whole test, plus the text, answers and explanation of the
            // requested title, are put on MyApplication for TitleQuestionActivity to read.
            List<DetailInfoBean.ItemListBean.TitleInfoBean> titleInfoList = titleInfoDao.queryTitleInfo(id, -1);
            MyApplication.getInstance().setTitleInfoList(titleInfoList);
            MyApplication.getInstance().setTextList(textDao.queryByTitleNum(title_num));
            MyApplication.getInstance().setAnwserList(answerDao.queryByTitleNum(title_num));
            MyApplication.getInstance().setExplain(explainDao.queryByTitleNum(title_num));

            // Finds where the requested title sits in the test's list. For example, if title
            // 12345601 is at index 2, position_title is 2. If it is not found, position 0 is used.
            int titlePosition = 0;
            for (int i = 0; i < titleInfoList.size(); i++) {
                if (titleInfoList.get(i).getTitleNum() == title_num) {
                    titlePosition = i;
                    break;
                }
            }
            Intent intent = new Intent(mContext, TitleQuestionActivity.class);
            intent.putExtra("position_title", titlePosition);
            startActivity(intent);
        }
    }

    public void requestPush() {
    }

    /**
     * Gives OralPageFragment the app's login, VIP, user and share data without the fragment
     * depending on AccountManager. As a field initializer it is already set when
     * setBottomNavigationAndFragments passes it on.
     */
    private INeedHelpInterFace iNeedHelpInterFace = new INeedHelpInterFace() {
        @Override
        public boolean isVip() {
            return AccountManager.newInstance().isVip();
        }

        @Override
        public void startGetVipActivity() {
            startActivity(new Intent(MainActivity.this, VipCenterActivity.class));
        }

        @Override
        public String getUserid() {
            // The numeric user id is returned as a String by concatenation with "".
            return AccountManager.newInstance().getUserId() + "";
        }

        @Override
        public String getUserName() {
            return AccountManager.newInstance().getUserName();
        }

        @Override
        public String getApptype() {
            return OwnConstant.APPTYPE;
        }

        @Override
        public boolean isLogin() {
            return AccountManager.newInstance().isLogin();
        }

        @Override
        public void shared(String imgUrl, String title, String weixinDesc, String targetUrl, String item, String iConUrl) {
            // The final argument to ShareUtil.share is passed as null.
            ShareUtil.share(mContext, imgUrl, title, weixinDesc, targetUrl, item, iConUrl, null);
        }
    };

}
