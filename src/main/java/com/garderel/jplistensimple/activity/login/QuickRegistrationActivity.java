/*
 * Gets the phone from the extra that startActivity(activity, phone) sets and checks the password
 * length. It hands both to a new RegisterActivityByPhone and finishes itself, so going back does
 * not return to this step.
 */
package com.garderel.jplistensimple.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.BaseActivity;
import com.garderel.jplistensimple.util.ToastUtil;

/**
 * Second step of the registration by phone, once the SMS code was right: asks for the password,
 * then returns to RegisterActivityByPhone with "phoneString" and "password", which registers.
 */
public class QuickRegistrationActivity extends BaseActivity {

    private String phone;
    private EditText etPassword;

    /**
     * Starting the screen through this method sets the "phone" extra that onCreate reads.
     */
    public static void startActivity(Activity activity, String phone) {
        activity.startActivity(new Intent(activity, QuickRegistrationActivity.class).putExtra("phone", phone));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_registration);
        setBackListener();
        mTitle.setText(R.string.regist_title);

        phone = getIntent().getStringExtra("phone");
        TextView tvPhone = findViewById(R.id.tv_phone);
        // The phone is filled into the quick_regist_phone format string.
        tvPhone.setText(getString(R.string.quick_regist_phone, phone));
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishRegist();
            }
        });
    }

    private void finishRegist() {
        // Trimmed before the check, so spaces at either end neither count toward the length nor go
        // into the password.
        String password = etPassword.getText().toString().trim();
        // the same 6-16 rule as RegisterActivityByPhone, which would otherwise ignore the password
        if (password.length() < 6 || password.length() > 16) {
            // For example, 5 or 17 characters get this toast, while 6 and 16 pass.
            ToastUtil.showToast(this, "密码长度为6-16个字符");
            return;
        }
        startActivity(new Intent(this, RegisterActivityByPhone.class)
                .putExtra("phoneString", phone).putExtra("password", password));
        // Finishing leaves the new RegisterActivityByPhone on top to do the registration.
        finish();
    }
}
