/**
 * Stand-in for the headline module's video content screen: a plain screen listing the values its builder was
 * given.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class VideoContentActivityNew extends Activity {
    private static final String[] KEYS = {"categoryName", "title", "titleCn", "pic", "type", "id", "sound"};

    public static Intent getIntent2Me(Context context, String categoryName, String title, String titleCn,
                                      String pic, String type, String id, String sound) {
        return new Intent(context, VideoContentActivityNew.class)
                .putExtra("categoryName", categoryName)
                .putExtra("title", title)
                .putExtra("titleCn", titleCn)
                .putExtra("pic", pic)
                .putExtra("type", type)
                .putExtra("id", id)
                .putExtra("sound", sound);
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
