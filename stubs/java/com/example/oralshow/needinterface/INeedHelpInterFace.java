/**
 * Stand-in for the oral-show module's callback interface through which the host app hands over
 * the user's state, the VIP screen and sharing.
 */
package com.example.oralshow.needinterface;

public interface INeedHelpInterFace {
    boolean isVip();

    void startGetVipActivity();

    String getUserid();

    String getUserName();

    String getApptype();

    boolean isLogin();

    void shared(String imgUrl, String title, String weixinDesc, String targetUrl, String item, String iConUrl);
}
