/*
 * Shows the reward text passed in the "reward" extra and closes when OK is pressed.
 */
package com.garderel.jplistensimple.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garderel.jplistensimple.R;

/**
 * Tells the user about a reward they earned.
 */
public class AlertActivity extends AppCompatActivity {

    /**
     * Callers use this to open the screen. The reward text travels in the "reward" extra that
     * onCreate reads.
     */
    public static void startActivity(Context context, String reward) {
        context.startActivity(new Intent(context, AlertActivity.class).putExtra("reward", reward));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        TextView reward = findViewById(R.id.tv_reward);
        // A missing extra yields null, which leaves the text view empty.
        reward.setText(getIntent().getStringExtra("reward"));
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
