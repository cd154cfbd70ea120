package com.garderel.jplistensimple.manager;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.LogoutEvent;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.entity.LoginResponse;
import com.garderel.jplistensimple.event.LoginCompleteEvent;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.util.GetLocation;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The logged-in account. The account is the answer SPUtil keeps as "userInfoJson" (of the last
 * login, or of a registration until the login after it answers), so a stored account is restored
 * on first use and one written by a screen is seen at once; no account when it is empty.
 */
public class AccountManager {
    private static AccountManager sInstance;
    private String mJson;
    private LoginResponse mBean;

    public interface OnLoginListener {
        void onLoginResult(boolean success);
    }

    public static synchronized AccountManager newInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    /**
     * The account, or null when no one is logged in.
     */
    private synchronized LoginResponse getAccount() {
        String json = SPUtil.Instance().loadString("userInfoJson");
        if (!json.equals(mJson)) {
            mJson = json;
            mBean = json.isEmpty() ? null : new Gson().fromJson(json, LoginResponse.class);
            initModuleUser(mBean);
        }
        return mBean != null && mBean.getUid() > 0 ? mBean : null;
    }

    public synchronized void setBean(LoginResponse bean) {
        mBean = bean;
        mJson = bean.toString();
    }

    /**
     * Fills the user module's current user from the account (empties it for null).
     */
    public void initModuleUser(LoginResponse bean) {
        IyuUserManager.User user = IyuUserManager.getInstance().getCurrentUser();
        user.uid = bean == null ? 0 : bean.getUid();
        user.userName = bean == null ? null : bean.getUsername();
        user.iyubiAmount = bean == null ? 0 : bean.getAmount();
    }

    /**
     * Logs in with the user name and password stored in SPUtil (protocol 11001). On success the
     * answer is stored as the account and LoginCompleteEvent is posted. showMessage: tell the
     * user the outcome by a toast. The listener (may be null) gets the outcome.
     */
    public void login(final boolean showMessage, final OnLoginListener listener) {
        final Context context = MyApplication.getInstance();
        String userName = SPUtil.Instance().loadString("username");
        String md5Pwd = MD5.getMD5ofStr(SPUtil.Instance().loadString("password"));
        String[] location = GetLocation.getInstance(context).getLocation();
        HttpRetrofitManager.getInstance().getRetrofitService().login(
                Constant.lOGIN_URL, "11001", Uri.encode(userName),
                md5Pwd, MD5.getMD5ofStr("11001" + userName + md5Pwd + "YOUR_SIGN_SALT"),
                "json", "YOUR_APP_ID", location[1], location[0]).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse bean = response.body();
                String result = bean == null ? "" : bean.getResult();
                if ("101".equals(result)) {
                    SPUtil.Instance().putString("userInfoJson", bean.toString());
                    setBean(bean);
                    initModuleUser(bean);
                    EventBus.getDefault().post(new LoginCompleteEvent());
                }
                if (showMessage) {
                    ToastUtil.showToast(context, "101".equals(result) ? "登录成功"
                            : "102".equals(result) ? "用户名不存在"
                            : "103".equals(result) ? "密码错误" : "登录失败");
                }
                if (listener != null) {
                    listener.onLoginResult("101".equals(result));
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                if (showMessage) {
                    ToastUtil.showToast(context, "登录失败，请检查网络");
                }
                if (listener != null) {
                    listener.onLoginResult(false);
                }
            }
        });
    }

    /**
     * Forgets the account and the stored user name and password, then posts LogoutEvent.
     */
    public void logout() {
        SPUtil.Instance().putString("userInfoJson", "");
        SPUtil.Instance().putString("username", "");
        SPUtil.Instance().putString("password", "");
        getAccount(); // empties the user module's current user
        EventBus.getDefault().post(new LogoutEvent());
    }

    public boolean isLogin() {
        return getAccount() != null;
    }

    /**
     * 0 when no one is logged in.
     */
    public int getUserId() {
        LoginResponse account = getAccount();
        return account == null ? 0 : account.getUid();
    }

    public String getUserName() {
        LoginResponse account = getAccount();
        return account == null ? "" : account.getUsername();
    }

    public String getUserPwd() {
        return SPUtil.Instance().loadString("password");
    }

    public String getImgSrc() {
        LoginResponse account = getAccount();
        return account == null ? null : account.getImgSrc();
    }

    /**
     * VIP while the account's VIP time has not ended.
     */
    public boolean isVip() {
        LoginResponse account = getAccount();
        return account != null && "1".equals(account.getVipStatus())
                && account.getExpireTime() * 1000 > System.currentTimeMillis();
    }
}
