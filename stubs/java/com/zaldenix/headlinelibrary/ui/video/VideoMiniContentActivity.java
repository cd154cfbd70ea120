/**
 * Stand-in for the headline module's short-video screen: a plain screen listing the values its builder was
 * given.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.content.Context;
import android.content.Intent;

import com.zaldenix.headlinelibrary.ui.ExtrasScreen;

public class VideoMiniContentActivity extends ExtrasScreen {
    private static final String[] KEYS = {"id", "position", "page", "size"};

    public static Intent buildIntentForOne(Context context, String id, int position, int page, int size) {
        return new Intent(context, VideoMiniContentActivity.class)
                .putExtra("id", id)
                .putExtra("position", position)
                .putExtra("page", page)
                .putExtra("size", size);
    }

    @Override
    protected String[] keys() {
        return KEYS;
    }
}
