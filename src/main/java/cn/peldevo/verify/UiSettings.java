package cn.peldevo.verify;

/**
 * Texts of the auth page.
 */
public class UiSettings {
    public String titleText = "本机号码一键登录";
    public String loginBtnText = "一键登录";
    public String cancelText = "取消";
}
