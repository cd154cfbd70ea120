/*
 * Fills in the last stored user name and checks the inputs in login(). login() stores the name and
 * password in SPUtil just before calling AccountManager, which is given only a flag and a
 * listener, not the credentials. A waiting dialog built once in onCreate is shown for the call and
 * dismissed in its callback. Both registration links finish this screen.
 */
package com.garderel.jplistensimple.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.BaseActivity;
import com.garderel.jplistensimple.activity.RegistActivityByEmail;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.view.CustomDialog;
import com.garderel.jplistensimple.view.WaittingDialog;

/**
 * Login with user name and password; links to the registration by phone and by e-mail.
 */
public class LoginActivity extends BaseActivity {

    private EditText etUserName, etPassword;
    /**
     * Created once in onCreate and reused for every login attempt.
     */
    private CustomDialog waittingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setBackListener();
        mTitle.setText(R.string.login_title);
        waittingDialog = WaittingDialog.showDialog(this);

        etUserName = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        Button btnLogin = findViewById(R.id.btn_login);
        TextView tvRegistPhone = findViewById(R.id.tv_regist_phone);
        TextView tvRegistEmail = findViewById(R.id.tv_regist_email);
        // Fills in the name stored by the last login attempt.
        etUserName.setText(SPUtil.Instance().loadString("username"));

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        tvRegistPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivityByPhone.class));
                finish();
            }
        });
        tvRegistEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegistActivityByEmail.class));
                finish();
            }
        });
    }

    private void login() {
        // The name is trimmed, but the password is taken exactly as typed, spaces included.
        String userName = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Empty input stops here with a toast, before anything is stored or sent.
        if (userName.isEmpty()) {
            ToastUtil.showToast(this, "请输入用户名");
            return;
        }
        if (password.isEmpty()) {
            ToastUtil.showToast(this, "请输入密码");
            return;
        }
        // Stored before the request, so these values stay stored even if the login then fails.
        SPUtil.Instance().putString("username", userName);
        SPUtil.Instance().putString("password", password);
        waittingDialog.show();
        AccountManager.newInstance().login(true, new AccountManager.OnLoginListener() {
            @Override
            public void onLoginResult(boolean success) {
                // The dialog closes on either result. Only success closes the screen, so after a
                // failed login the entered values stay for another try.
                waittingDialog.dismiss();
                if (success) {
                    finish();
                }
            }
        });
    }
}
