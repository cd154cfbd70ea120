package com.garderel.jplistensimple.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.databinding.IncludeToolbarBinding;
import com.garderel.jplistensimple.util.SPUtil;

/**
 * The send-book offer (a five-star rating in the market earns the past papers), with the button
 * to the market page, as the main screen's rating dialog offers it.
 */
public class SendBookActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_book);
        IncludeToolbarBinding toolbar = IncludeToolbarBinding.bind(findViewById(R.id.toolbar));
        toolbar.toolbarIvTitle.setText("好评送书");
        toolbar.toolbarIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_send_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.Instance().putBoolean("IS_MARKET", true);
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }
}
