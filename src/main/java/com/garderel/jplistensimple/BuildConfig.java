package com.garderel.jplistensimple;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ai.dajia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dajia";
  public static final int VERSION_CODE = 45;
  public static final String VERSION_NAME = "4.0.0915";
  public static final String sinaKey = "YOUR_SINA_APP_KEY";
  public static final String sinaSecret = "YOUR_SINA_APP_SECRET";
  public static final String qqKey = "YOUR_QQ_APP_ID";
  public static final String qqSecret = "YOUR_QQ_APP_SECRET";
  public static final String wx_AppKey = "YOUR_WECHAT_APP_ID";
  public static final String wx_AppSecret = "YOUR_WECHAT_APP_SECRET";
  public static final String mobKey = "YOUR_MOB_APP_KEY";
  public static final String mobSecret = "YOUR_MOB_APP_SECRET";
  public static final long examineTime = 1682507105000L;
  public static final String URL_UPDATE_APP = "dajia";
  public static final int APP_TYPE = 5;
  public static final String SPLASH_AD_KEY_KS = "0000";
  public static final String SPLASH_AD_KEY_BZ = "0000";
  public static final String SPLASH_AD_KEY_YLH = "0890";
  public static final String SPLASH_AD_KEY_CSJ = "0121";
  public static final String SPLASH_AD_KEY_BD = "0893";
  public static final String BANNER_AD_KEY_CSJ = "0122";
  public static final String BANNER_AD_KEY_YLH = "0891";
  public static final String INTERSTITIAL_AD_KEY_CSJ = "0888";
  public static final String INTERSTITIAL_AD_KEY_YLH = "0892";
  public static final String INTERSTITIAL_AD_KEY_BD = "0894";
  public static final String TEMPLATE_SCREEN_AD_KEY_KS = "0000";
  public static final String TEMPLATE_SCREEN_AD_KEY_YLH = "0908";
  public static final String TEMPLATE_SCREEN_AD_KEY_CSJ = "0889";
  public static final String TEMPLATE_SCREEN_AD_KEY_BD = "0895";
  public static final String AGREEMENT_COMPANY = "2";
}
