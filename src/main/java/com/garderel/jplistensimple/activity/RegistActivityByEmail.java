/*
 * Registers a new account by email. The form is checked locally first: the agreement box, then
 * username, password and email in that order. Then a signed GET request is enqueued through the
 * shared Retrofit service. Callback outcomes are passed as numeric messages to the activity's
 * Handler, which shows toasts and shows or hides the waiting dialog. A success result ("111")
 * stores the credentials, starts a login, opens the profile-completion screen and closes this one.
 */
package com.garderel.jplistensimple.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.commonlibrary.CommonConstant;
import com.zaldenix.module.toolbox.MD5;
import com.garderel.jplistensimple.CommonConst;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.login.RegisterActivityByPhone;
import com.garderel.jplistensimple.entity.RegistBean;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.util.CommonUtils;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.SharedDaoHleper;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.util.Web;
import com.garderel.jplistensimple.view.CustomDialog;
import com.garderel.jplistensimple.view.WaittingDialog;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class RegistActivityByEmail extends BaseActivity {

    EditText et_email, et_userName, et_pwd, et_pwd_again;
    Button btn_regist;
    TextView tv_protocol, tv_privacy_policy, tv_jump_regist, mLogin, mTitle;
    CheckBox cb_choice;
    private Context mContext;

    /**
     * Re-entry guard for regist(). It is set before the request is enqueued and cleared in both
     * onResponse and onFailure, so repeated taps while a request is in flight are ignored.
     */
    private boolean send = false;

    /**
     * Created in both onCreate and initView. Shown through Handler message 5 and dismissed through
     * message 6.
     */
    private CustomDialog mWaittingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_by_phone);
        mContext = this;
        initView();
        mWaittingDialog = WaittingDialog.showDialog(this);

        // initView has already set the title to login_regist. The setText below runs later, so
        // regist_title is the title that stays.
        setBackListener();
        mTitle.setText(getResources().getString(R.string.regist_title));
    }

    private void initView() {
        et_email = findViewById(R.id.et_email);
        et_userName = findViewById(R.id.et_userName);
        et_pwd = findViewById(R.id.et_pwd);
        et_pwd_again = findViewById(R.id.et_pwd_again);
        btn_regist = findViewById(R.id.btn_regist);
        tv_protocol = findViewById(R.id.tv_protocol);
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
        tv_jump_regist = findViewById(R.id.tv_jump_regist);
        mLogin = findViewById(R.id.tv_login);
        mTitle = findViewById(R.id.title);
        cb_choice = findViewById(R.id.cb_choice);

        mTitle.setText(R.string.login_regist);
        setAgreementAndPrivacyPolicy();

        mWaittingDialog = WaittingDialog.showDialog(this);

        btn_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regist();
            }
        });

        tv_jump_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpRegist();
            }
        });

        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpLogin();
            }
        });

    }



    /**
     * Builds the agreement and privacy-policy links. Each link is a SpannableString whose whole
     * text is one ClickableSpan, drawn in colorPrimary with an underline, that opens the matching
     * URL in the Web screen.
     */
    private void setAgreementAndPrivacyPolicy() {

        String use_agreement = getResources().getString(R.string.regist_userAgreement);
        // The resource string is a format pattern; the app name fills its placeholder.
        use_agreement = String.format(use_agreement, getString(R.string.my_app_name));
        final String url_Agreement = CommonUtils.getUserAgreementUrl(mContext);

        ClickableSpan clickableSpanAgreement = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                startActivity(Web.buildIntent(mContext, url_Agreement, "用户协议"));
            }
        };

        //设置点击事件
        SpannableString spannableStringAgreement = new SpannableString(use_agreement);
        // The span runs from 0 to the full length, so a tap anywhere on the text opens the page.
        spannableStringAgreement.setSpan(clickableSpanAgreement, 0,
                use_agreement.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        //显示
        tv_protocol.setText(spannableStringAgreement);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans, and the
        // link would not respond.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());


        String privacy_policy = getResources().getString(R.string.regist_Privacy_Policy);
        privacy_policy = String.format(privacy_policy, getString(R.string.my_app_name));
        final String url_PrivacyPolicy = CommonUtils.getPrivacyPolicyUrl(mContext);

        ClickableSpan clickableSpanPP = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                startActivity(Web.buildIntent(mContext, url_PrivacyPolicy, "隐私政策"));
            }
        };

        //设置点击事件
        SpannableString spannableStringPP = new SpannableString(privacy_policy);
        spannableStringPP.setSpan(clickableSpanPP, 0,
                privacy_policy.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        //显示
        tv_privacy_policy.setText(spannableStringPP);
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The steps run in a fixed order: agreement checkbox, field validation, then the send guard.
     * Only after all three pass is the dialog shown and the request enqueued.
     */
    void regist() {
        if (!cb_choice.isChecked()) {
            ToastUtil.showToast(this, "同意用户隐私协议才可以注册哦！");
            return;
        }

        if (!verification()) {
            return;
        }

        if (send) {
            return;
        }
        send = true;


        // Message 5 shows the waiting dialog; every callback path below sends 6 to hide it again.
        handler.sendEmptyMessage(5);
        String url = getUrl();
        HttpRetrofitManager.getInstance().getRetrofitService().registByEmail(url).enqueue(new retrofit2.Callback<RegistBean>() {
            @Override
            public void onResponse(Call<RegistBean> call, Response<RegistBean> response) {
                send = false;
                handler.sendEmptyMessage(6);
                // A response with no body, such as an HTTP error, is reported with the same
                // network toast (message 2) as onFailure.
                if (response.body() == null) {
                    handler.sendEmptyMessage(2);
                    return;
                }
                String result = response.body().getResult();
                if ("111".equals(result)) {
                    // 注册成功
                    ToastUtil.showToast(RegistActivityByEmail.this, "注册成功");
                    // The stored username and password are the trimmed field values, the same
                    // values that were validated and sent.
                    SPUtil.Instance().putString("userInfoJson", response.body().toString());
                    SPUtil.Instance().putString("username", et_userName.getText().toString().trim());
                    SPUtil.Instance().putString("password", et_pwd.getText().toString().trim());
                    AccountManager.newInstance().login(false, null);
                    CommonConst.IS_REGIST = true;

                    String userId = response.body().getUid();
                    String sidStr = SharedDaoHleper.getPerSonalInfoUsers();
                    Intent intent = new Intent(RegistActivityByEmail.this, CompelePerInfoActivity.class);
                    // Appends the new uid to the stored comma-separated list. For example, a
                    // stored "5,9" and uid "12" give "5,9,12".
                    intent.putExtra("userids", sidStr + "," + userId);
                    startActivity(intent);

                    finish();

                } else if ("112".equals(result)) {
                    handler.sendEmptyMessage(3);
                } else if ("113".equals(result)) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.obtainMessage(4, response.body().getMessage()).sendToTarget();
                }
            }

            @Override
            public void onFailure(Call<RegistBean> call, Throwable t) {
                // Clearing the guard lets the user retry after a network failure.
                send = false;
                handler.sendEmptyMessage(2);
                handler.sendEmptyMessage(6);
            }
        });


    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs there. Codes: 1, 2, 3
     * and 7 show fixed string toasts, 4 toasts msg.obj, 5 and 6 show and hide the dialog, and 0
     * finishes the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 正常跳转
                    finish();
                    break;
                case 1:
                    ToastUtil.showToast(RegistActivityByEmail.this, getString(R.string.regist_email_used));
                    break;
                case 2:
                    ToastUtil.showToast(RegistActivityByEmail.this, getString(R.string.check_network));
                    break;
                case 3:
                    ToastUtil.showToast(RegistActivityByEmail.this, getString(R.string.regist_userid_exist));
                    break;
                case 4:
                    // msg.obj is only set by the code-4 path in onResponse, which passes the
                    // server message.
                    ToastUtil.showToast(RegistActivityByEmail.this, msg.obj.toString());
                    break;
                case 5:
                    mWaittingDialog.show();
                    break;
                case 6:
                    mWaittingDialog.dismiss();
                    break;
                case 7:
                    ToastUtil.showToast(RegistActivityByEmail.this, getString(R.string.regist_operating));
                    break;
            }
        }
    };

    /**
     * Builds the protocol-11002 request URL. Email and username are URI-encoded in the query, and
     * the password is sent only as its MD5 hex.
     */
    private String getUrl() {
        String username = et_userName.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        // The email is not trimmed, the same as in verification(), so the validated value, the
        // sent value and the signed value are identical.
        String email = et_email.getText().toString();
        StringBuilder sb = new StringBuilder(CommonConstant.API_COM_CN_URL);
        sb.append("/v2/api.zaldenix?protocol=");
        sb.append("11002");
        sb.append("&email=");
        sb.append(Uri.encode(email));
        sb.append("&username=");
        sb.append(Uri.encode(username));
        sb.append("&password=");
        sb.append(MD5.getMD5ofStr(pwd));
        // The sign is MD5 of the unencoded values joined in a fixed order. For username "abc" and
        // password "123456" the input is "11002abc" + MD5("123456") + email + "zaldenixV2".
        // Changing any field's form or order here changes the signature.
        sb.append("&platform=android&app=dajia&format=json&sign=" + MD5.getMD5ofStr("11002" + username + MD5.getMD5ofStr(pwd) + email + "zaldenixV2"));
        return sb.toString();
    }

    void jumpRegist() {
        Intent intent = new Intent(this, RegisterActivityByPhone.class);
        startActivity(intent);
    }

    /**
     * Posts a LoginEventbus event on the default bus; whichever subscriber is registered handles
     * the switch to login.
     */
    void jumpLogin() {
        EventBus.getDefault().post(new LoginEventbus());
    }

    /**
     * Checks fields in order: username, then password, then email. The first failing field gets a
     * setError message and the method returns false, so only one error is shown at a time.
     */
    public boolean verification() {
        String username = et_userName.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String pwdAgain = et_pwd_again.getText().toString().trim();
        String email = et_email.getText().toString();
        // An empty username and one outside 3–20 characters get the same message. For example,
        // "ab" fails checkUserId.
        if (username.length() == 0) {
            et_userName.setError(getString(R.string.regist_check_username_1));
            return false;
        } else if (!checkUserId(username)) {
            et_userName.setError(getResources().getString(R.string.regist_check_username_1));
            return false;
        } else if (!checkUserName(username)) {
            et_userName.setError(getResources().getString(R.string.regist_check_username_2));
            return false;
        }
        if (pwd.length() == 0) {
            et_pwd.setError(getResources().getString(R.string.regist_check_userpwd_1));
            return false;
        } else if (!checkUserPwd(pwd)) {
            et_pwd.setError(getResources().getString(R.string.regist_check_userpwd_1));
            return false;
        } else if (!pwdAgain.equals(pwd)) {
            et_pwd_again.setError(getResources().getString(R.string.regist_check_reuserpwd));
            return false;
        }
        if (email.length() == 0) {
            et_email.setError(getResources().getString(R.string.regist_check_email_1));
            return false;
        } else if (!emailCheck(email)) {
            et_email.setError(getResources().getString(R.string.regist_check_email_2));
            return false;
        }
        return true;
    }

    public boolean checkUserId(String username) {
        return username.length() >= 3 && username.length() <= 20;
    }

    /**
     * Returns true when the username matches neither pattern. A username shaped like the email
     * pattern, or like "12345678901" (a 1 followed by ten digits), is rejected with
     * regist_check_username_2.
     */
    public boolean checkUserName(String username) {
        String rx1 = "^([a-z0-ArrayA-Z]+[-_|\\.]?)+[a-z0-ArrayA-Z]@([a-z0-ArrayA-Z]+(-[a-z0-ArrayA-Z]+)?\\.)+[a-zA-Z]{2,}$";
        String rx2 = "^(1)\\d{10}$";
        boolean result = username.matches(rx1) || username.matches(rx2);
        return !result;
    }

    /**
     * The length range is inclusive. For example, "12345" (5) fails, while "123456" (6) and any
     * 20-character password pass.
     */
    public boolean checkUserPwd(String pwd) {
        return pwd.length() >= 6 && pwd.length() <= 20;
    }

    /**
     * Uses the same first pattern as checkUserName, so an input that passes here would be refused
     * as a username.
     */
    public boolean emailCheck(String email) {
        String rx1 = "^([a-z0-ArrayA-Z]+[-_|\\.]?)+[a-z0-ArrayA-Z]@([a-z0-ArrayA-Z]+(-[a-z0-ArrayA-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return email.matches(rx1);
    }
}
