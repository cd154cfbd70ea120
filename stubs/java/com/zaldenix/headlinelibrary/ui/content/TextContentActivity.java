/**
 * Stand-in for the headline module's article (text) content screen: a plain screen listing the values its builder was
 * given.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.content.Intent;

import com.zaldenix.headlinelibrary.ui.ExtrasScreen;

public class TextContentActivity extends ExtrasScreen {
    private static final String[] KEYS = {"id", "title", "titleCn", "type", "categoryName", "createTime", "pic", "source"};

    public static Intent getIntent2Me(Context context, String id, String title, String titleCn, String type,
                                      String categoryName, String createTime, String pic, String source) {
        return new Intent(context, TextContentActivity.class)
                .putExtra("id", id)
                .putExtra("title", title)
                .putExtra("titleCn", titleCn)
                .putExtra("type", type)
                .putExtra("categoryName", categoryName)
                .putExtra("createTime", createTime)
                .putExtra("pic", pic)
                .putExtra("source", source);
    }

    @Override
    protected String[] keys() {
        return KEYS;
    }
}
