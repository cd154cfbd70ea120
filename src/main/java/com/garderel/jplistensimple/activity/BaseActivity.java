package com.garderel.jplistensimple.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garderel.jplistensimple.R;

/**
 * Base of the screens whose layout includes @layout/title_bar: binds its title, back and right
 * image views as soon as the content view is set. The bar also serves as the action bar, so the
 * options menu of a subclass shows in it.
 */
public class BaseActivity extends AppCompatActivity {
    protected TextView mTitle;
    protected ImageView img_right;
    private ImageView iv_back;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Toolbar titleBar = findViewById(R.id.title_bar);
        setSupportActionBar(titleBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        iv_back = findViewById(R.id.iv_back);
        mTitle = findViewById(R.id.tv_title);
        img_right = findViewById(R.id.img_right);
    }

    protected void setBackListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
