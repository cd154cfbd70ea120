/*
 * Sets up process-wide state at startup: it reads the saved server domains, pushes them into the
 * shared constant holders and the network manager, and configures the privacy, headline and
 * oral-practice modules. The fuller initialization runs only once the user has agreed to the
 * privacy terms. The instance keeps a static reference to itself for getInstance, and holds detail
 * and package lists that screens store and read back through the setters and getters.
 */
package com.garderel.jplistensimple;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.startup.AppInitializer;

import com.example.commonlibrary.CommonConstant;
import com.example.oralshow.OralApplication;
import com.zaldenix.headlinelibrary.IHeadline;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.privacy.IPrivacy;
import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.entity.PackageInfoBean;
import com.garderel.jplistensimple.mvp.model.NetWorkManager;
import com.garderel.jplistensimple.util.CommonUtils;
import com.garderel.jplistensimple.util.SPUtil;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

import timber.log.Timber;

public class MyApplication extends Application {
    /**
     * Set at the start of onCreate; getInstance returns null before that point.
     */
    private static MyApplication sMyApplication;
    private List<DetailInfoBean.ItemListBean.AnswerBean> anwserList = null;
    private List<DetailInfoBean.ItemListBean.TextListBean> textList = null;
    private List<DetailInfoBean.ItemListBean.TitleInfoBean> titleInfoList = null;
    private DetailInfoBean.ItemListBean.ExplainBean explain = null;
    private List<PackageInfoBean.DataBean> packInfoList = null;
    /**
     * Starts as a fixed default and is replaced in onCreate by the channel read from the installed
     * package.
     */
    private String channel = "xiaomi";

    @Override
    public void onCreate() {
        super.onCreate();
        sMyApplication = this;
        Timber.plant(new Timber.DebugTree());

        //动态获取接口地址
        SharedPreferences sp = getSharedPreferences("SERVER_ADDRESS", Context.MODE_PRIVATE);
        // Saved domains take precedence; the literal defaults are used only when nothing was
        // stored under these keys.
        String domain = sp.getString("ADDRESS", "zaldenix.cn");
        String domainLong = sp.getString("ADDRESS_LONG", "zaldenix.com.cn");
        CommonConstant.DOMAIN = domain;
        CommonConstant.DOMAINLONG = domainLong;
        // Called after the domains are assigned, so the refresh works on the values just read from
        // preferences.
        CommonConstant.updateAddress();
        Constant.updateAddress();
        CommonVars.domain = CommonConstant.DOMAIN;
        CommonVars.domainLong = CommonConstant.DOMAINLONG;
        NetWorkManager.getInstance().init();


        IPrivacy.init(getApplicationContext(),
                CommonUtils.getUserAgreementUrl(this),
                CommonUtils.getPrivacyPolicyUrl(this));
        String privacyUsageUrl = CommonUtils.getUserAgreementUrl(this);
        IPrivacy.setPrivacyUsageUrl(CommonUtils.getPrivacyPolicyUrl(this), privacyUsageUrl);

        // The headline module's URL is reset first, then two extra endpoints are built from the
        // same dubbing prefix.
        IHeadline.resetMseUrl();
        IHeadline.setExtraMseUrl(CommonConstant.NEW_DUBBING_PREFIX + "/jtest/");
        IHeadline.setExtraMergeAudioUrl(CommonConstant.NEW_DUBBING_PREFIX + "/jtest/merge/");

        OralApplication.setAppid(OwnConstant.APPID);
        OralApplication.setFlavor(BuildConfig.FLAVOR);
        OralApplication.setsContext(this);

        // The assignment inside the call stores the package channel in the field and also passes
        // it to the analytics pre-initialization, which runs before any privacy check.
        UMConfigure.preInit(this, "", channel = ChannelReaderUtil.getChannel(getApplicationContext()));
        // When the stored flag is missing or false, both initialization steps are skipped for this
        // process start.
        if (SPUtil.Instance().loadBoolean("Is_Agree_Privacy")) {
            AppInit.init(this);
            AppInitializer.getInstance(this).initializeComponent(AppInit.class);
        }

    }

    public static MyApplication getInstance() {
        return sMyApplication;
    }

    /**
     * The detail lists below are plain holders with nothing resetting them, so a getter returns
     * null until its setter runs, and otherwise the last value set.
     */
    public List<DetailInfoBean.ItemListBean.AnswerBean> getAnwserList() {
        return anwserList;
    }

    public void setAnwserList(List<DetailInfoBean.ItemListBean.AnswerBean> anwserList) {
        this.anwserList = anwserList;
    }

    public List<DetailInfoBean.ItemListBean.TextListBean> getTextList() {
        return textList;
    }

    public void setTextList(List<DetailInfoBean.ItemListBean.TextListBean> textList) {
        this.textList = textList;
    }

    public List<DetailInfoBean.ItemListBean.TitleInfoBean> getTitleInfoList() {
        return titleInfoList;
    }

    public void setTitleInfoList(List<DetailInfoBean.ItemListBean.TitleInfoBean> titleInfoList) {
        this.titleInfoList = titleInfoList;
    }

    public List<PackageInfoBean.DataBean> getPackInfoList() {
        return packInfoList;
    }

    public void setPackInfoList(List<PackageInfoBean.DataBean> packInfoList) {
        this.packInfoList = packInfoList;
    }

    public DetailInfoBean.ItemListBean.ExplainBean getExplain() {
        return explain;
    }

    public void setExplain(DetailInfoBean.ItemListBean.ExplainBean explain) {
        this.explain = explain;
    }
}
