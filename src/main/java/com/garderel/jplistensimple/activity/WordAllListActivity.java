/*
 * Loads every word of one stage from WordDao and keeps those whose user answer equals the
 * requested type. It lists each kept word with its reading and Chinese meaning, and shows the
 * txt_empty view when none match.
 */
package com.garderel.jplistensimple.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.Word;
import com.garderel.jplistensimple.sqlite.dao.WordDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The words of stage "position" whose stored answer equals "type" (as WordDao.updateAnswer
 * stores it: 2 = answered wrong), i.e. the stage's error list.
 */
public class WordAllListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_list);
        setBackListener();
        // The defaults are type 2 and stage 1, so an intent without extras lists stage 1's wrong
        // answers.
        int type = getIntent().getIntExtra("type", 2);
        int position = getIntent().getIntExtra("position", 1);
        mTitle.setText("第" + position + "关错误列表");

        List<Word> words = new ArrayList<>();
        // The filter runs in memory over the stage's full list. For example, answers [1, 2, 0, 2]
        // with type 2 keep the second and fourth words.
        for (Word word : new WordDao(this).getWord(position)) {
            if (word.getUserAnswer() == type) {
                words.add(word);
            }
        }
        ListView listView = findViewById(R.id.list_words);
        // The empty view takes the list's place when no word matches the type.
        listView.setEmptyView(findViewById(R.id.txt_empty));
        // android.R.id.text1 tells ArrayAdapter which TextView to fill with toString. getView then
        // overwrites both lines from the Word's fields.
        listView.setAdapter(new ArrayAdapter<Word>(this, android.R.layout.simple_list_item_2, android.R.id.text1, words) {
            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                View view = super.getView(pos, convertView, parent);
                Word word = getItem(pos);
                ((TextView) view.findViewById(android.R.id.text1)).setText(word.getWord() + " [" + word.getPron() + "]");
                ((TextView) view.findViewById(android.R.id.text2)).setText(word.getWord_ch());
                return view;
            }
        });
    }
}
