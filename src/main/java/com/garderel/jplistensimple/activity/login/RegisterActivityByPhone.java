/*
 * Registers a new account by phone number, in one of two modes chosen by the launching intent. In
 * the interactive mode, getCode asks the server whether the number is free and then has SMSSDK
 * text a code. The SMSSDK callback built in initHandler moves each result onto the main looper,
 * where it runs a 60-second countdown on getCodeButton or, once the code is accepted, hands the
 * number to QuickRegistrationActivity. When the intent carries "phoneString" and "password",
 * checkIsSecRegist calls registPhone at once, which posts a signed registration request, stores
 * the credentials and opens CompelePerInfoActivity. RegisterHandler turns small integer codes into
 * toasts and wait-dialog show/dismiss calls, and onDestroy unregisters the SMS callback and stops
 * the timer.
 */
package com.garderel.jplistensimple.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.zaldenix.module.toolbox.MD5;
import com.garderel.jplistensimple.CommonConst;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.BaseActivity;
import com.garderel.jplistensimple.activity.CompelePerInfoActivity;
import com.garderel.jplistensimple.activity.RegistActivityByEmail;
import com.garderel.jplistensimple.entity.RegistBean;
import com.garderel.jplistensimple.entity.VertifyPhoneNumRes;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.util.CheckUtils;
import com.garderel.jplistensimple.util.CommonUtils;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.SharedDaoHleper;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.util.Web;
import com.garderel.jplistensimple.view.CustomDialog;
import com.garderel.jplistensimple.view.WaittingDialog;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterActivityByPhone extends BaseActivity {

    /**
     * Application context, set in onCreate, used for the toasts and web intents so they don't hold
     * this activity.
     */
    private Context mContext;

    Button getCodeButton ;
    EditText  registerUserName;
    EditText registerPhoneNum;
    EditText securityCode;
    TextView tv_protocol;
    TextView tv_privacy_policy;
    CheckBox cb_choice;
    Button btn_next;
    TextView txtRegist;
    TextView tvWebRegister;
    TextView tv_has_id;
    LinearLayout regist1_view;
    LinearLayout protocolView;

    /**
     * Shared wait dialog: RegisterHandler cases 2, 3 and 5 and the code-submission callback all
     * show or dismiss this one instance.
     */
    private CustomDialog waittingDialog;
    /**
     * Filled from the phone field by getCode, isCheckedCode and vertifyCode, or from the intent by
     * checkIsSecRegist; registPhone reads it.
     */
    private String phoneString;
    /**
     * Only ever set from the "password" intent extra; isCheckedPassword and registPhone read it.
     */
    private String pwdString;
    private String codeString;



    private EventHandler eventHandler;
    /**
     * A new Timer and TimerTask are made for each successful code send; handler_time cancels the
     * timer when the count reaches zero, and onDestroy cancels it on exit.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Built during field initialisation, so it posts to the thread that creates the activity.
     * message.what holds the seconds left: values 60 down to 1 show "Ns" and keep the button
     * disabled, and 0 cancels the timer and restores the button.
     */
    Handler handler_time = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            if (message.what > 0) {
                // 显示验证码发送时倒计时
                getCodeButton.setText(message.what + "s");
                getCodeButton.setEnabled(false);
            } else {
                // 倒计时结束
                timer.cancel();
                getCodeButton.setEnabled(true);
                getCodeButton.setText("获取验证码");
            }
            return false;
        }
    });

    /**
     * Maps message codes to UI actions on the main thread: 1 shows the invalid-number toast, 2
     * shows the wait dialog, 3 dismisses it, and 5 reports an already registered number. Any code
     * not listed is ignored. The activity is reached through a WeakReference.
     */
    private class RegisterHandler extends Handler {
        private WeakReference<RegisterActivityByPhone> mActivity;

        public RegisterHandler(RegisterActivityByPhone activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterActivityByPhone activity = mActivity.get();
            switch (msg.what) {
                case 0:
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.register_num_null));
                    break;

                case 1:
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.register_num_illegal));
                    break;
                case 2:
                    activity.waittingDialog.show();
                    break;
                case 3:
                    activity.waittingDialog.dismiss();
                    break;
                // Sent by getCode when the server says the number is taken; it re-enables the
                // button that getCode disabled before the request.
                case 5:
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.registered_num));
                    activity.waittingDialog.dismiss();
                    getCodeButton.setEnabled(true);
                    break;
                default:
                    break;
            }
        }

    }

    private RegisterHandler registerHandler;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_regist);
        mContext = this.getApplicationContext();

        // Created before checkIsSecRegist, because registPhone sends code 2 through it straight
        // away.
        registerHandler = new RegisterHandler(RegisterActivityByPhone.this);
        // The dialog must exist before checkIsSecRegist, which may start a registration that shows
        // it.
        waittingDialog = WaittingDialog.showDialog(this);

        initView();

        // Must run before registerEventHandler: eventHandler stays null until initHandler assigns
        // it.
        initHandler();

        // 注册一个事件回调，用于处理发送验证码操作的结果
        SMSSDK.registerEventHandler(eventHandler);

        // Runs last so that views, handlers and the dialog are ready if the intent triggers an
        // automatic registration.
        checkIsSecRegist();

    }

    /**
     * When both extras are present, registers without any user input; if either is missing, the
     * activity waits for the SMS flow.
     */
    private void checkIsSecRegist(){
        Intent intent = getIntent();
        if(intent!=null){
            phoneString = intent.getStringExtra("phoneString");
            pwdString = intent.getStringExtra("password");
            if (phoneString != null && pwdString != null) {
                registPhone();
            }
        }
    }





    /**
     * 初始化事件处理器
     */
    public void initHandler() {
        // afterEvent copies event, result and data into a Message's arg1, arg2 and obj and sends
        // it to a new Handler on the main looper, so the view updates and Timer setup below run on
        // the UI thread.
        eventHandler = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                new Handler(Looper.getMainLooper(), new Handler.Callback() {

                    @Override
                    public boolean handleMessage(Message msg) {
                        int event = msg.arg1;
                        int result = msg.arg2;
                        Object data = msg.obj;
                        // Only the get-code and submit-code events are handled; any other event
                        // falls through to return false.
                        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {

                            if (result == SMSSDK.RESULT_COMPLETE) {
                                // 验证码已发送，开始倒计时
                                ToastUtil.showToast(mContext, getResources().getString(R.string.register_securitycode_1));

                                // The first tick comes after one second and then every second. i
                                // is read before it drops, so ticks post 60, 59, … 0, and at 0
                                // handler_time cancels the timer about 61 seconds after the send.
                                timer = new Timer();
                                timerTask = new TimerTask() {
                                    int i = 60;

                                    @Override
                                    public void run() {
                                        Message msg = new Message();
                                        msg.what = i--;
                                        handler_time.sendMessage(msg);
                                    }
                                };
                                timer.schedule(timerTask, 1000, 1000);
                            } else {
                                // On failure the code treats data as a Throwable and prints its
                                // trace, and the button is re-enabled so the user can request
                                // again.
                                ToastUtil.showToast(mContext, getResources().getString(R.string.register_securitycode_2));
                                getCodeButton.setEnabled(true);
                                ((Throwable) data).printStackTrace();
                            }

                        } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            // Dismisses the dialog that vertifyCode showed, whatever the result.
                            waittingDialog.dismiss();
                            if (result == SMSSDK.RESULT_COMPLETE) {

                                //校验成功，进入下一步注册
                                QuickRegistrationActivity.startActivity(RegisterActivityByPhone.this,registerPhoneNum.getText().toString());
                                RegisterActivityByPhone.this.finish();

                            } else {
                                ToastUtil.showToast(mContext, getResources().getString(R.string.register_code_false));
                                ((Throwable) data).printStackTrace();
                            }
                        }
                        return false;
                    }
                }).sendMessage(msg);

            }
        };
    }


    /**
     * 初始化view
     */
    public void initView() {
        tvWebRegister = findViewById(R.id.tv_web_register);
        tv_has_id = findViewById(R.id.tv_has_id);
        regist1_view = findViewById(R.id.regist1_view);
        protocolView =findViewById(R.id.ll_protocol);
        txtRegist = findViewById(R.id.txt_regist);
        registerPhoneNum = findViewById(R.id.editText_userPhone);
        securityCode = findViewById(R.id.editText_securityCode);
        tv_protocol = findViewById(R.id.tv_protocol);
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
        getCodeButton = findViewById(R.id.get_code);
        cb_choice = findViewById(R.id.cb_choice);
        btn_next = findViewById(R.id.btn_next);

        // Each click handler only forwards to a method below, so changing behaviour means editing
        // jumpLogin, regist, vertifyCode or getCode.
        tv_has_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpLogin();
            }
        });

        tvWebRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 网页注册
                startActivity(Web.buildIntent(mContext, Constant.WEB_REGISTER_URL,"手机网页注册"));
            }
        });
        txtRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regist();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vertifyCode();
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });

        // setBackListener and mTitle come from BaseActivity; the title is set only after the views
        // are bound.
        setBackListener();
        mTitle.setText(getString(R.string.regist_title));

        setAgreementAndPrivacyPolicy();
    }


    private void setAgreementAndPrivacyPolicy() {
        // The agreement label is the resource format string with the app name filled in. The whole
        // text becomes one underlined link in colorPrimary that opens the agreement URL in Web.
        String strUserAgreement = String.format(getResources().getString(R.string.regist_userAgreement), getString(R.string.my_app_name));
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

        SpannableString spString = new SpannableString(strUserAgreement);
        int length = strUserAgreement.length();
        // The span runs from 0 to length, so every character of the label is clickable.
        spString.setSpan(clickableSpanAgreement, 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_protocol.setText(spString);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan, so
        // onClick would never run.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());

        String strPrivacyPolicy = String.format(getResources().getString(R.string.regist_Privacy_Policy), getString(R.string.my_app_name));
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

        // Same construction as the agreement link, reusing spString and length for the
        // privacy-policy label.
        spString = new SpannableString(strPrivacyPolicy);
        length = strPrivacyPolicy.length();
        spString.setSpan(clickableSpanPP, 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_privacy_policy.setText(spString);
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Reads both fields into phoneString and codeString and checks only for empty text. The phone
     * is tested first, so when both are empty only the phone toast appears.
     */
    private boolean isCheckedCode(){
        phoneString = registerPhoneNum.getText().toString();
        codeString = securityCode.getText().toString();
        if (phoneString.equals("")) {
            ToastUtil.showToast(mContext, "手机号不能为空");
            return false;
        } else if (codeString.equals("")) {
            ToastUtil.showToast(mContext, "请填写验证码");
            return false;
        } else {
            return true;
        }

    }


    private boolean isCheckedPassword(){
        // Trimmed lengths 6 to 16 pass; for example, "abc12" (5 characters) fails, and registPhone
        // then does nothing and shows no toast.
        if (pwdString.trim().length() < 6 || pwdString.trim().length() > 16) {
            return false;
        }else{
            return true;
        }
    }



    /**
     * Posts a LoginEventbus on the default EventBus so a subscriber can react, then closes this
     * screen.
     */
    void jumpLogin() {

        LoginEventbus loginEventbus = new LoginEventbus();

        EventBus.getDefault().post(loginEventbus);


        finish();
    }

    /**
     * Switches to email registration and finishes this activity.
     */
    void regist() {
        Intent intent = new Intent(this, RegistActivityByEmail.class);
        startActivity(intent);
        finish();
    }

    void vertifyCode() {
        // The agreement checkbox is checked before any field, so an unticked box blocks submission
        // even when the fields are filled.
        if (!cb_choice.isChecked()){
            ToastUtil.showToast(mContext, "同意用户隐私协议才可以注册哦！");
            return;
        }
        if (isCheckedCode()) {
            waittingDialog.show();
            phoneString = registerPhoneNum.getText().toString();
            codeString = securityCode.getText().toString();
            // "86" is the country code given to SMSSDK; the outcome arrives in eventHandler's
            // submit-code branch.
            SMSSDK.submitVerificationCode("86", phoneString, codeString);
        }

    }

    void registPhone() {

        // The username is a fixed prefix, then four random digits (each 0–9), then the last four
        // characters of phoneString. For example, digits 0,7,3,9 and a number ending 5678 give the
        // prefix followed by "07395678".
        if (isCheckedPassword()) {
            // 用户名由随机四位数字和手机号后四位组成
            StringBuilder builder = new StringBuilder();
            Random rand = new Random();
            for (int i = 0; i < 4; i++) {
                builder.append(rand.nextInt(10));
            }
            String randomDigits = builder.toString();
            String username =  "zaldenix"+ randomDigits + phoneString.substring(phoneString.length() - 4, phoneString.length());
            //开启等待圆圈
            registerHandler.sendEmptyMessage(2);
            // The password is sent as an MD5 hex string. The signature is the MD5 of "11002", the
            // username, that password hash and a fixed suffix, joined in that order, so changing
            // any of these fields changes the signature.
            HttpRetrofitManager.getInstance().getRetrofitService().regist(Constant.REGIST_URL, "11002", username,
                    MD5.getMD5ofStr(pwdString), MD5.getMD5ofStr("11002" + username + MD5.getMD5ofStr(pwdString) + "zaldenixV2"),
                    "json", "android", "dajia", phoneString).enqueue(new retrofit2.Callback<RegistBean>() {
                @Override
                public void onResponse(Call<RegistBean> call, Response<RegistBean> response) {

                    //关闭等待圆圈
                    registerHandler.sendEmptyMessage(3);
                    // Retrofit leaves the body null for unsuccessful or unparsed responses, and
                    // the code reports that as a failed registration.
                    if (response.body() == null) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.register_failed));
                        return;
                    }
                    // On "111" the code stores the response text, the username and pwdString in
                    // SPUtil, logs in through AccountManager, sets CommonConst.IS_REGIST and moves
                    // on to CompelePerInfoActivity.
                    if (response.body().getResult().equals("111")) {
                        ToastUtil.showToast(mContext, "注册成功");

                        SPUtil.Instance().putString("userInfoJson", response.body().toString());
                        SPUtil.Instance().putString("username", username);
                        SPUtil.Instance().putString("password", pwdString);

                        AccountManager.newInstance().login(false, null);

                        CommonConst.IS_REGIST = true;

                        String newId= response.body().getUid();

                        String userids = SharedDaoHleper.getPerSonalInfoUsers();

                        Intent intent = new Intent(RegisterActivityByPhone.this, CompelePerInfoActivity.class);
                        // The new uid is appended to the stored comma-separated list; for example,
                        // "a,b" plus uid "c" gives "a,b,c".
                        intent.putExtra("userids", userids + "," + newId);
                        startActivity(intent);
                        finish();
                    } else if (response.body().getResult().equals("112")) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.register_uid_exist));
                    } else if (response.body().getResult().equals("115")) {
                        ToastUtil.showToast(mContext, "手机号已注册，请使用手机号登录");
                    } else {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.register_failed));
                    }
                }

                @Override
                public void onFailure(Call<RegistBean> call, Throwable t) {
                    registerHandler.sendEmptyMessage(3);
                    ToastUtil.showToast(mContext, "注册失败，请检查网络");
                }
            });
        }

    }


    /**
     * 获取短信验证码
     */
    void getCode() {
        // Disabled at once to block repeat taps. Every failure path below re-enables it, and on
        // success it stays disabled until the countdown ends.
        getCodeButton.setEnabled(false);
        phoneString = registerPhoneNum.getText().toString();
        if (CheckUtils.isPhoneNumber(phoneString)) {
            //开启等待圆圈
            registerHandler.sendEmptyMessage(2);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // toggleSoftInput switches the keyboard's state, which normally hides the keyboard
            // opened for typing the number.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 切换软键盘
            //先验证手机号
            HttpRetrofitManager.getInstance().getRetrofitService().vertifyPhoneNum(Constant.Vertify_PHONENUM, phoneString)
                    .enqueue(new retrofit2.Callback<VertifyPhoneNumRes>() {
                        @Override
                        public void onResponse(Call<VertifyPhoneNumRes> call, Response<VertifyPhoneNumRes> response) {
                            if (response.isSuccessful()) {
                                VertifyPhoneNumRes vertifyPhoneNumRes = response.body();
                                if (vertifyPhoneNumRes != null) {
                                    // Only a result of "1" counts as available; any other value is
                                    // treated as already registered (code 5).
                                    if ("1".equals(vertifyPhoneNumRes.getResult())) {
                                        // 手机号可用，发送短信验证码
                                        registerHandler.sendEmptyMessage(3);
                                        // Reads the field again instead of phoneString; the SMS
                                        // outcome comes back through eventHandler.
                                        SMSSDK.getVerificationCode("86", registerPhoneNum.getText().toString());
                                    } else {
                                        // 手机号已注册
                                        registerHandler.sendEmptyMessage(5);
                                    }
                                } else {
                                    // A successful response without a body resets the button and
                                    // dismisses the dialog without a toast.
                                    registerHandler.sendEmptyMessage(3);
                                    getCodeButton.setText("获取验证码");
                                    getCodeButton.setEnabled(true);
                                }
                            } else {
                                registerHandler.sendEmptyMessage(3);
                                getCodeButton.setText("获取验证码");
                                getCodeButton.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<VertifyPhoneNumRes> call, Throwable t) {
                            registerHandler.sendEmptyMessage(3);
                            ToastUtil.showToast(mContext, "请检查网络！");
                            getCodeButton.setEnabled(true);
                        }
                    });

        } else {
            getCodeButton.setEnabled(true);
            // An invalid number never reaches the server; code 1 shows the invalid-number toast.
            registerHandler.sendEmptyMessage(1);
        }

    }

    /**
     * Unregistering stops SMSSDK from calling into this finished activity, and the timer, present
     * only after a successful send, is cancelled so no more ticks reach handler_time.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //毁掉注册事件
        SMSSDK.unregisterEventHandler(eventHandler);
        if (timer != null) {
            timer.cancel();
        }
    }

}
