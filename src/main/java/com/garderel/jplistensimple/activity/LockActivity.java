/*
 * Shows the stored "LOCK" flag and flips it. The button writes the opposite value, and showState
 * redraws the state text and button label from the stored value.
 */
package com.garderel.jplistensimple.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garderel.jplistensimple.R;

/**
 * Teen mode: shows whether it is on and switches it; kept in SharedPreferences "TEENAGERS".
 */
public class LockActivity extends BaseActivity {
    private SharedPreferences sp;
    private TextView tvState;
    private Button btnSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity's setContentView binds mTitle and the back view, so it must come before
        // setBackListener and the title being set.
        setContentView(R.layout.activity_lock);
        setBackListener();
        mTitle.setText(R.string.lock_title);
        sp = getSharedPreferences("TEENAGERS", MODE_PRIVATE);
        tvState = findViewById(R.id.tv_lock_state);
        btnSwitch = findViewById(R.id.btn_lock_switch);
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current value (false when absent) and writes its opposite. apply
                // updates the in-memory value at once, so the following showState already sees the
                // change.
                sp.edit().putBoolean("LOCK", !sp.getBoolean("LOCK", false)).apply();
                showState();
            }
        });
        // Draws the initial state before any click.
        showState();
    }

    private void showState() {
        boolean on = sp.getBoolean("LOCK", false);
        tvState.setText(on ? R.string.lock_state_on : R.string.lock_state_off);
        btnSwitch.setText(on ? R.string.lock_turn_off : R.string.lock_turn_on);
    }
}
