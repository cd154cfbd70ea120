/**
 * Stand-in for the headline module's short-video screen: a plain screen listing the values its builder was
 * given.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class VideoMiniContentActivity extends Activity {
    private static final String[] KEYS = {"id", "position", "page", "size"};

    public static Intent buildIntentForOne(Context context, String id, int position, int page, int size) {
        return new Intent(context, VideoMiniContentActivity.class)
                .putExtra("id", id)
                .putExtra("position", position)
                .putExtra("page", page)
                .putExtra("size", size);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder sb = new StringBuilder();
        for (String key : KEYS) {
            sb.append(key).append("：").append(getIntent().getExtras().get(key)).append("\n");
        }
        TextView textView = new TextView(this);
        textView.setText(sb);
        setContentView(textView);
    }
}
