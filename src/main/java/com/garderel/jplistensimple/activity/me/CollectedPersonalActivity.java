/*
 * Shows how many times each of six kinds of personal data was collected. It binds the shared
 * toolbar, titles it and makes its back icon close the screen. It then reads one counter per ITEMS
 * entry from the COLLECTED_PERSONAL preferences and appends a TextView row for each to the
 * ll_collected container.
 */
package com.garderel.jplistensimple.activity.me;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.databinding.IncludeToolbarBinding;

/**
 * Lists the personal information the app has collected, with how many times each was read
 * (the counts stored in COLLECTED_PERSONAL).
 */
public class CollectedPersonalActivity extends AppCompatActivity {

    /**
     * Each entry pairs a preference key (index 0) with the label shown (index 1), and the rows
     * appear in this array's order.
     */
    private static final String[][] ITEMS = {
            {Constant.SP_KEY_OAID, "设备标识符（OAID）"},
            {Constant.SP_KEY_SDKINT, "系统版本"},
            {Constant.SP_KEY_SJH, "手机号"},
            {Constant.SP_KEY_USERNAME, "用户名"},
            {Constant.SP_KEY_TX, "头像"},
            {Constant.SP_KEY_JQB, "剪切板"},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collected_personal);
        IncludeToolbarBinding toolbar = IncludeToolbarBinding.bind(findViewById(R.id.toolbar));
        toolbar.toolbarIvTitle.setText("已收集个人信息清单");
        toolbar.toolbarIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A key that was never written reads as 0, so an item never collected shows "已收集0次" rather
        // than being left out.
        SharedPreferences sp = getSharedPreferences(Constant.SP_COLLECTED_PERSONAL, Context.MODE_PRIVATE);
        LinearLayout list = findViewById(R.id.ll_collected);
        for (String[] item : ITEMS) {
            TextView row = new TextView(this);
            // setPadding takes pixels, while setTextSize(float) takes sp.
            row.setPadding(40, 24, 40, 24);
            row.setTextSize(15);
            row.setText(item[1] + "：已收集" + sp.getInt(item[0], 0) + "次");
            list.addView(row);
        }
    }
}
