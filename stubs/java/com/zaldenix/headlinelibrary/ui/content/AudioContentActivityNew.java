/**
 * Stand-in for the headline module's audio content screen: a plain screen listing the values its builder was
 * given.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.content.Intent;

import com.zaldenix.headlinelibrary.ui.ExtrasScreen;

public class AudioContentActivityNew extends ExtrasScreen {
    private static final String[] KEYS = {"categoryName", "title", "titleCn", "pic", "type", "id", "sound"};

    public static Intent getIntent2Me(Context context, String categoryName, String title, String titleCn,
                                      String pic, String type, String id, String sound) {
        return new Intent(context, AudioContentActivityNew.class)
                .putExtra("categoryName", categoryName)
                .putExtra("title", title)
                .putExtra("titleCn", titleCn)
                .putExtra("pic", pic)
                .putExtra("type", type)
                .putExtra("id", id)
                .putExtra("sound", sound);
    }

    public static Intent getIntent2Me(Context context, String categoryName, String title, String titleCn,
                                      String pic, String type, String id) {
        return getIntent2Me(context, categoryName, title, titleCn, pic, type, id, "");
    }

    @Override
    protected String[] keys() {
        return KEYS;
    }
}
