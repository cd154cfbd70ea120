/*
 * Lists a stage's words from WordDao and starts that stage's quiz in ExceriseWordActivity with the
 * same stage and word set. The word query itself takes only the stage number.
 */
package com.garderel.jplistensimple.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.Word;
import com.garderel.jplistensimple.sqlite.dao.WordDao;
import com.garderel.jplistensimple.util.SharedDaoHleper;

/**
 * The words of stage "click_pos" of word set "nlevel", and the start of that stage's quiz.
 */
public class WordLevelListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_level_list);
        setBackListener();
        // The stage number is shown as given, so the default 1 shows as stage 1.
        final int clickPos = getIntent().getIntExtra("click_pos", 1);
        // Without an "nlevel" extra the word set falls back to SharedDaoHleper.getNlevel().
        final int nLevel = getIntent().getIntExtra("nlevel", SharedDaoHleper.getNlevel());
        mTitle.setText("第" + clickPos + "关");
        ListView listView = findViewById(R.id.list_level_words);
        listView.setAdapter(new ArrayAdapter<Word>(this, android.R.layout.simple_list_item_2, android.R.id.text1,
                new WordDao(this).getWord(clickPos)) {
            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                View view = super.getView(pos, convertView, parent);
                Word word = getItem(pos);
                ((TextView) view.findViewById(android.R.id.text1)).setText(word.getWord() + " [" + word.getPron() + "]");
                ((TextView) view.findViewById(android.R.id.text2)).setText(word.getWord_ch());
                return view;
            }
        });
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WordLevelListActivity.this, ExceriseWordActivity.class);
                intent.putExtra("click_pos", clickPos);
                // The key changes case on the way out: it is read as "nlevel" and sent as
                // "nLevel".
                intent.putExtra("nLevel", nLevel);
                startActivity(intent);
                // Finishing removes this list from the back stack, so leaving the quiz returns to
                // the screen that opened the list.
                finish();
            }
        });
    }
}
