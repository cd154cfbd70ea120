/*
 * Lets a signed-in user change their username in two steps driven by the single button and the
 * single text field. The field's text is first checked as the current password through the login
 * endpoint. After the server accepts it, the same field takes the new username, which is sent to a
 * rename endpoint. The mMethodChoose field records the current step and is set to WAITING while a
 * request is in flight. After a successful rename, the cached login response, the shared
 * preferences and the AccountManager are updated and a LoginCompleteEvent is posted before the
 * screen closes.
 */
package com.garderel.jplistensimple.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.commonlibrary.CommonConstant;
import com.zaldenix.module.toolbox.MD5;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.LoginResponse;
import com.garderel.jplistensimple.entity.ModifyUsernameRes;
import com.garderel.jplistensimple.event.LoginCompleteEvent;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.util.GetLocation;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.view.CustomDialog;
import com.garderel.jplistensimple.view.WaittingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefactorUsernameActivity extends BaseActivity {

    private Button loginBtn, registBtn;
    private TextView findPassword;
    private CheckBox autoLogin;
    private TextView mCurrentUsername;
    private String userName, userPwd;
    private EditText userPwdET;
    /**
     * Filled by the password check and later edited by refresh; the rename step is only reachable
     * after a check whose response body was non-null, so refresh finds it set.
     */
    private LoginResponse loginResponse;
    private CustomDialog cd;
    //记录数据
    private Context mContext;
    //记录按钮的数据
    private int mMethodChoose = VERIFY_PASSWORD;

    //记录按钮的临时数据
    private static final int VERIFY_PASSWORD = 0;
    private static final int REFACTOR_USERNAME = 2;
    //请求执行时的临时数据
    private static final int WAITING = 3;


    private boolean boolRequestSuccess = false;//记录请求执行后的数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refactor_username);
        mContext = this;
        setBackListener();
        mTitle.setText("修改用户名");

        // The waiting dialog is created and kept in cd when the screen opens.
        cd = WaittingDialog.showDialog(mContext);
        userPwdET = findViewById(R.id.editText_userPwd);

        mCurrentUsername = findViewById(R.id.current_username);
        // The label shows the name held by AccountManager when the screen opens; it is not updated
        // here after a rename because the activity finishes.
        mCurrentUsername.setText("当前用户名：" + AccountManager.newInstance().getUserName());
        loginBtn = findViewById(R.id.button_login);
        loginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The button's meaning depends on the step: 0 verifies the password, 2 submits the
                // new name, and 3 (WAITING) matches no case, so taps while a request is running do
                // nothing.
                switch (mMethodChoose) {
                    case VERIFY_PASSWORD:
                        checkPassword(userPwdET.getText().toString());
                        break;

                    case REFACTOR_USERNAME:
                        // By now the field holds the new username rather than the password; the
                        // second argument is the password stored in AccountManager.
                        modifyUsernameHttp(userPwdET.getText().toString(), AccountManager.newInstance().getUserPwd());
                        break;
                }

            }
        });

        findPassword = findViewById(R.id.find_password); // 找回密码
        // The text becomes an HTML anchor to the password-recovery page under
        // CommonConstant.M_URL.
        findPassword.setText(Html.fromHtml("<a href=\"" + CommonConstant.M_URL + "/m_login/inputPhonefp.jsp?\">"
                + getResources().getString(R.string.login_find_password) + "</a>"));
        // Without LinkMovementMethod the anchor would render but not respond to taps.
        findPassword.setMovementMethod(LinkMovementMethod.getInstance());


    }

    /**
     * Validates the field, then sends a login request with the current account name and the typed
     * password; the reply decides whether the screen moves to the rename step or stays on
     * verification.
     */
    private void checkPassword(String mUserPwd) {

        if (TextUtils.isEmpty(userPwdET.getText().toString())) {
            Toast.makeText(RefactorUsernameActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Accepted lengths are 6 to 20 characters inclusive: a 5-character entry is rejected
            // here and a 21-character one by the next check.
            if (userPwdET.getText().toString().length() < 6) {
                Toast.makeText(RefactorUsernameActivity.this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
                return;
            }

            if (userPwdET.getText().toString().length() >20) {
                Toast.makeText(RefactorUsernameActivity.this, "密码不能高于20位", Toast.LENGTH_SHORT).show();
                return;
            }
        }


        loginBtn.setBackgroundResource(R.drawable.regbtn_press);
        loginBtn.setText("验证中...");
        // Entering WAITING before the async call keeps a second tap from starting a duplicate
        // request.
        mMethodChoose = WAITING;
        String mUserName = AccountManager.newInstance().getUserName();
        // The request passes location[1] before location[0], in that order.
        String[] location = GetLocation.getInstance(mContext).getLocation();

        //http访问后台网络,进行登陆操作

        try {
            // The request carries the MD5 of the password and a signature that is the MD5 of
            // "11001", the username, the password's MD5 and a fixed salt, concatenated in that
            // order; the username is URL-encoded as UTF-8 for the name field.
            Call<LoginResponse> call = HttpRetrofitManager.getInstance().getRetrofitService().login(
                    Constant.lOGIN_URL, "11001", URLEncoder.encode(mUserName, "UTF-8"),
                    MD5.getMD5ofStr(mUserPwd), MD5.getMD5ofStr("11001" + mUserName + MD5.getMD5ofStr(mUserPwd) + "YOUR_SIGN_SALT"),
                    "json", "YOUR_APP_ID", location[1], location[0]);

            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    // Kept even when null; only the success branch below goes on to use it.
                    loginResponse = response.body();
                    //判断返回数据

                    if (response.body() != null && "101".equals(response.body().getResult())) {
                        // Only a reply whose result equals "101" counts as success, and only then
                        // is the typed password saved in preferences.
                        SPUtil.Instance().putString("password", mUserPwd); // 验证成功记录密码
                        Toast.makeText(mContext, "验证成功", Toast.LENGTH_SHORT).show();
                        loginBtn.setBackgroundResource(R.drawable.regbtn);
                        loginBtn.setText("修改用户名");
                        //设置请求成功的标记
                        mMethodChoose = REFACTOR_USERNAME;

                        //clear the content of editText and request to refactor username;
                        userPwdET.setHint("请输入新的用户名");
                        // Clearing the field and switching to plain text input readies it for the
                        // new username, shown unmasked.
                        userPwdET.setText("");
                        userPwdET.setInputType(InputType.TYPE_CLASS_TEXT);

                    } else {

                        Toast.makeText(mContext, "密码验证失败", Toast.LENGTH_SHORT).show();
                        loginBtn.setBackgroundResource(R.drawable.regbtn);
                        loginBtn.setText("验证");
                        // Returning to step 0 lets the user retry verification with the same
                        // button.
                        mMethodChoose = VERIFY_PASSWORD;

                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    Toast.makeText(mContext, "密码验证失败", Toast.LENGTH_SHORT).show();
                    loginBtn.setBackgroundResource(R.drawable.regbtn);
                    loginBtn.setText("验证");
                    mMethodChoose = VERIFY_PASSWORD;
                }

            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "密码验证未知错误,请联系客服", Toast.LENGTH_SHORT).show();
            loginBtn.setBackgroundResource(R.drawable.regbtn);
            loginBtn.setText("验证");
            // If UTF-8 encoding fails, no request is sent, so the button is reset at once.
            mMethodChoose = VERIFY_PASSWORD;
        }

    }


    /**
     * Writes the new name into the cached login response, saves its toString form under
     * "userInfoJson", and hands it to AccountManager so later reads see the new name.
     */
    private void refresh(String newUsename) {


        loginResponse.setUsername(newUsename);
        SPUtil.Instance().putString("userInfoJson", loginResponse.toString());
        AccountManager.newInstance().setBean(loginResponse);
        AccountManager.newInstance().initModuleUser(loginResponse);
        // Subscribers to LoginCompleteEvent receive the update and can refresh any displayed
        // account data.
        EventBus.getDefault().post(new LoginCompleteEvent());

    }

    /**
     * Both the length checks and the request use the field's text; the username argument holds the
     * same text captured at click time.
     */
    private void modifyUsernameHttp(final String username, String password) {

        if (TextUtils.isEmpty(userPwdET.getText().toString())) {
            Toast.makeText(RefactorUsernameActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Usernames must be 3 to 20 characters: "ab" is rejected here, and "abc" passes.
            if (userPwdET.getText().toString().length() < 3) {
                Toast.makeText(RefactorUsernameActivity.this, "用户名不能小于3位", Toast.LENGTH_SHORT).show();
                return;
            }

            if (userPwdET.getText().toString().length() > 20) {
                Toast.makeText(RefactorUsernameActivity.this, "用户名不能高于20位", Toast.LENGTH_SHORT).show();
                return;
            }
        }


        loginBtn.setBackgroundResource(R.drawable.regbtn_press);
        loginBtn.setText("修改中...");
        mMethodChoose = WAITING;
        //boolRequestSuccess 用于记录网络请求是否成功
        boolRequestSuccess = false;
        // The signature is the MD5 of "10012", the user id and the fixed salt, so it does not
        // depend on the new name.
        String sign = MD5.getMD5ofStr("10012" + AccountManager
                .newInstance().getUserId() + "YOUR_SIGN_SALT");
        try {
            // The request sends the user id, the old name from AccountManager and the new name
            // URL-encoded as UTF-8.
            Call<ModifyUsernameRes> call = HttpRetrofitManager.getInstance().getRetrofitService().modifyUsername(
                    Constant.USERNAME_MODIFY, AccountManager.newInstance().getUserId(), AccountManager.newInstance().getUserName(),
                    URLEncoder.encode(username, "UTF-8"), sign);

            call.enqueue(new retrofit2.Callback<ModifyUsernameRes>() {
                @Override
                public void onResponse(Call<ModifyUsernameRes> call, Response<ModifyUsernameRes> response) {
                    // A null body is treated as failure, and step 2 is restored so the user can
                    // submit again.
                    if (response.body() == null) {
                        ToastUtil.showToast(mContext, "修改用户名失败");
                        loginBtn.setBackgroundResource(R.drawable.regbtn);
                        loginBtn.setText("修改用户名");
                        mMethodChoose = REFACTOR_USERNAME;

                    } else if ("121".equals(response.body().getResult())) {
                        ToastUtil.showToast(mContext, "修改用户名成功");
                        // refresh runs before finish so the account data is updated before the
                        // screen closes.
                        refresh(username);
                        finish();

                    } else if ("000".equals(response.body().getResult())) {

                        // Result "000" is reported as the name being taken, and the user stays on
                        // the rename step.
                        ToastUtil.showToast(mContext, "修改失败，用户名已被占用，请再换一个呦！");
                        loginBtn.setBackgroundResource(R.drawable.regbtn);
                        loginBtn.setText("修改用户名");
                        mMethodChoose = REFACTOR_USERNAME;

                    } else {
                        // Any other result shows the server's own message text.
                        ToastUtil.showToast(mContext, response.body().getMessage());
                        loginBtn.setBackgroundResource(R.drawable.regbtn);
                        loginBtn.setText("修改用户名");
                        mMethodChoose = REFACTOR_USERNAME;

                    }

                }

                @Override
                public void onFailure(Call<ModifyUsernameRes> call, Throwable t) {
                    ToastUtil.showToast(mContext, "修改用户名失败");
                    loginBtn.setBackgroundResource(R.drawable.regbtn);
                    loginBtn.setText("修改用户名");
                    mMethodChoose = REFACTOR_USERNAME;
                }
            });
        } catch (UnsupportedEncodingException e) {
            // This catch shows a message and prints the stack trace.
            ToastUtil.showToast(mContext, "格式化用户名失败，请使用其他用户名");
            e.printStackTrace();
        }

    }

}
