/*
 * Builds three texts once in onCreate: the word-set name, the stages passed and the words known.
 * It uses them both for the views and for the share message, so the shared text matches the
 * screen. For example, a stored level of 4 gives 3 stages passed.
 */
package com.garderel.jplistensimple.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garderel.jplistensimple.OwnConstant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.sqlite.dao.WordDao;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.ShareUtil;

/**
 * The achievement in word set "nlevel" (stages passed, words answered right) with a share action.
 */
public class WordShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_share);
        setBackListener();
        mTitle.setText(R.string.quiz_share);
        int nlevel = getIntent().getIntExtra("nlevel", 1);
        // The word-set name comes from OwnConstant's map, keyed by the level number from the
        // intent.
        final String levelName = OwnConstant.getWordLevelIntegerType().get(nlevel);
        // The stored level is the next stage to play, so the ones before it are passed.
        final String stages = "已闯过" + (SPUtil.Instance().loadLevel(nlevel) - 1) + "关";
        // Counts the words of this word set that WordDao holds as answered right.
        final String words = "已掌握单词" + new WordDao(this).getRightWordSum(nlevel) + "个";
        ((TextView) findViewById(R.id.txt_level_name)).setText(levelName);
        ((TextView) findViewById(R.id.txt_stage_num)).setText(stages);
        ((TextView) findViewById(R.id.txt_word_num)).setText(words);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message joins the name, "：", the stages, "，" and the words. The link is the
                // app's market page, built from the package name.
                ShareUtil.share(WordShareActivity.this, null, getString(R.string.quiz_share_title),
                        levelName + "：" + stages + "，" + words, "market://details?id=" + getPackageName(),
                        null, null, null);
            }
        });
    }
}
