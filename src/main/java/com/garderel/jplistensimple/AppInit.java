/*
 * Starts the app's third-party SDKs and feature modules. The static init sets analytics, ad-SDK
 * privacy switches, the OAID lookup, and the ad and share settings of the IMooc and IHeadline
 * modules. create is the androidx.startup Initializer hook. It counts launches, opens module
 * databases, sets up the personal-home and privacy modules, starts share setup on a worker thread,
 * runs optional pre-verification, and sets up downloads and favorites.
 */
package com.garderel.jplistensimple;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.startup.Initializer;

import cn.peldevo.verify.FlyVerify;
import cn.peldevo.verify.PreVerifyCallback;
import cn.peldevo.verify.common.exception.VerifyException;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.headlinelibrary.IHeadline;
import com.zaldenix.imooclib.IMooc;
import com.zaldenix.module.dl.BasicDLDBManager;
import com.zaldenix.module.favor.BasicFavor;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.movies.data.local.db.DBManager;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.garderel.jplistensimple.sqlite.DbManager;
import com.garderel.jplistensimple.util.SPUtil;
import com.mob.MobSDK;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.umeng.commonsdk.UMConfigure;
import com.yd.saas.ydsdk.manager.YdConfig;
import com.youdao.sdk.common.OAIDHelper;
import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YoudaoSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import personal.iyuba.personalhomelibrary.PersonalHome;
import personal.iyuba.personalhomelibrary.ui.publish.PublishDoingActivity;

public class AppInit implements Initializer<String> {

    public static void init(Context context) {
        // The channel name that ChannelReaderUtil reads from the installed package is reported as
        // the analytics channel.
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, ChannelReaderUtil.getChannel(context));//初始化统计
        // Both grants are passed as a fixed true, apart from the consent flag that create reads.
        MobSDK.submitPolicyGrantResult(true);
        FlyVerify.submitPolicyGrantResult(true);
        //设置true会在控制台输出标签为SecVerify的日志
        FlyVerify.setDebugMode(false);
        //关闭禁止获取imei和应用列表选项
        System.loadLibrary("msaoaidsec");
        // Every YouDaoAd option is set before YoudaoSDK.init, so the SDK starts with them; these
        // first three turn off Android ID, app-list and position collection.
        YouDaoAd.getYouDaoOptions().setCanObtainAndroidId(false);
        YouDaoAd.getYouDaoOptions().setAppListEnabled(false);
        YouDaoAd.getYouDaoOptions().setPositionEnabled(false);
        //默认开启sdk下载apk确认弹窗
        YouDaoAd.getYouDaoOptions().setSdkDownloadApkEnabled(true);
        //关闭获取OAID等过程中可能弹窗请求授权的参数
        YouDaoAd.getYouDaoOptions().setDeviceParamsEnabled(false);
        //关闭获取WiFi名称过程中弹窗请求授权
        YouDaoAd.getYouDaoOptions().setWifiEnabled(false);
        YouDaoAd.getYouDaoOptions().setAllowRegisterAppAdded(false);
        //true代表开启下载二次确认弹窗，false代表关闭下载二次确认弹窗，默认为true开启
        YouDaoAd.getNativeDownloadOptions().setConfirmDialogEnabled(true);
        YoudaoSDK.init(context);
        OAIDHelper.getInstance().init(context);
        // OAIDHelper is initialised above so that this callback can store the OAID that
        // MyOaidHelper reports; getDeviceIds starts that lookup, and if it never calls back, no
        // OAID is set here.
        MyOaidHelper helper = new MyOaidHelper(new MyOaidHelper.AppIdsUpdater() {
            @Override
            public void onIdsValid(String oaid) {
                OAIDHelper.getInstance().setOAID(oaid);
            }
        });
        helper.getDeviceIds(context);
        // Every module here and in create gets the same app id, OwnConstant.APPID.
        YdConfig.getInstance().init(context, OwnConstant.APPID);
        IMooc.init(context, OwnConstant.APPID, BuildConfig.FLAVOR);
        IMooc.setEnableShare(true);
        IMooc.setAdAppId(OwnConstant.AD_APPID);
        // Ads stay off in this module even though the ad app id and template keys are still set.
        IMooc.setEnableAd(false);
        // Four template keys come from BuildConfig and the fifth slot is null; IHeadline gets the
        // same values below.
        IMooc.setYdsdkTemplateKey(
                BuildConfig.TEMPLATE_SCREEN_AD_KEY_CSJ,
                BuildConfig.TEMPLATE_SCREEN_AD_KEY_YLH,
                BuildConfig.TEMPLATE_SCREEN_AD_KEY_KS,
                BuildConfig.TEMPLATE_SCREEN_AD_KEY_BD,
                null);

        IHeadline.setDebug(BuildConfig.DEBUG);
        IHeadline.setEnableAd(false);
        IHeadline.init(context, OwnConstant.APPID, OwnConstant.APPName);
        IHeadline.setAdAppId(OwnConstant.AD_APPID);
        IHeadline.setYdsdkTemplateKey(
                BuildConfig.TEMPLATE_SCREEN_AD_KEY_CSJ,
                BuildConfig.TEMPLATE_SCREEN_AD_KEY_YLH,
                BuildConfig.TEMPLATE_SCREEN_AD_KEY_KS,
                BuildConfig.TEMPLATE_SCREEN_AD_KEY_BD,
                null);
        IHeadline.setEnableShare(true);
        IHeadline.setEnableGoStore(false);
    }


    @Nullable
    @Override
    public String create(@NonNull Context context) {
        // Counts launches: a missing key reads as 0, so the first start stores 1 and a stored 3
        // becomes 4; apply writes asynchronously, so a crash right after can lose the update.
        SharedPreferences sp = context.getSharedPreferences(Constant.SP_COLLECTED_PERSONAL, Context.MODE_PRIVATE);
        int oaidCount = sp.getInt(Constant.SP_KEY_OAID, 0);
        sp.edit().putInt(Constant.SP_KEY_OAID, ++oaidCount).apply();

        DBManager.init(context);//电影网课
        BasicFavorDBManager.init(context);
        PersonalHome.setEnableShare(true);
        PersonalHome.init(context, OwnConstant.APPID, context.getResources().getString(R.string.my_app_name));
        // The main screen is named by a class-name string the compiler does not check, so moving
        // or renaming MainActivity needs this string changed too.
        PersonalHome.setMainPath("com.garderel.jplistensimple.activity.MainActivity");//启动的主页面 string
        PersonalHome.setCategoryType("biaori");//这里切换应用 string
        PublishDoingActivity.IS_JAPANESE_APP = true;

        PrivacyInfoHelper.init(context);
        // Approval follows the user's stored answer to the consent dialog.
        PrivacyInfoHelper.getInstance().putApproved(SPUtil.Instance().loadBoolean("Is_Agree_Privacy"));
        DbManager.getInstance().closeDatabase();

        // Share setup runs on its own thread so create does not wait for it; the steps below may
        // finish before it does.
        new Thread(() -> {
            ShareInit shareInit = new ShareInit();
            shareInit.initShare(context);
        }).start();

        // Pre-verification runs only when FlyVerify reports support, and both callbacks only log,
        // so its outcome does not change startup.
        if (FlyVerify.isVerifySupport()) {
            FlyVerify.preVerify(new PreVerifyCallback() {
                @Override
                public void onComplete(Void data) {
                    Log.d("SecVerify", "onComplete");
                }

                @Override
                public void onFailure(VerifyException e) {
                    Log.d("SecVerify", e.toString());
                }
            });
        }
        DLManager.init(context, 8);
        BasicDLDBManager.init(context);
        BasicFavor.init(context, OwnConstant.APPID);
        // After BasicFavor.init, favorites are limited to the two type names added here.
        List<String> movieTypeFilter = new ArrayList<>();
        movieTypeFilter.add("smallvideojp");
        movieTypeFilter.add("japanvideos");
        BasicFavor.setTypeFilter(movieTypeFilter);
        // The returned string is the result App Startup records for this initializer; nothing here
        // reads it.
        return "app init";
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // An empty list lets App Startup run this initializer without first running any other.
        return Collections.emptyList();
    }
}
