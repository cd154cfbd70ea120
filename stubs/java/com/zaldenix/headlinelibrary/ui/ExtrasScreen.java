/**
 * Part of the headline module's stand-in screens: a plain screen listing the values its builder
 * put in its intent, in the order of keys().
 */
package com.zaldenix.headlinelibrary.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public abstract class ExtrasScreen extends Activity {

    protected abstract String[] keys();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder sb = new StringBuilder();
        for (String key : keys()) {
            sb.append(key).append("：").append(getIntent().getExtras().get(key)).append("\n");
        }
        TextView textView = new TextView(this);
        textView.setText(sb);
        setContentView(textView);
    }
}
