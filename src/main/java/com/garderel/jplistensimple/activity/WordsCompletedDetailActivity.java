/*
 * Takes the quiz's word list from the intent but the results from the database. It maps each stage
 * word's id to its stored answer, cuts the intent list down to the answered prefix and marks each
 * row right or wrong by that map.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The words of a stage answered so far (extras "words", "position" = index of the last answered
 * one, "clickLevel" = stage), each with the user's result.
 */
public class WordsCompletedDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_list);
        setBackListener();
        List<Word> words = (List<Word>) getIntent().getSerializableExtra("words");
        // position is the index of the last answered word, so position + 1 words are shown. The
        // default -1 shows none.
        int position = getIntent().getIntExtra("position", -1);
        int clickLevel = getIntent().getIntExtra("clickLevel", 1);
        mTitle.setText("第" + clickLevel + "关" + getString(R.string.quiz_history_title));

        // The passed words were read before this visit's answers were stored, so the results
        // come from the database.
        final Map<Integer, Integer> answers = new HashMap<>();
        for (Word word : new WordDao(this).getWord(clickLevel)) {
            answers.put(word.getId(), word.getUserAnswer());
        }
        // For example, position 4 keeps words 0 to 4, five rows. new ArrayList copies the sublist,
        // so the adapter holds its own list.
        List<Word> answered = new ArrayList<>(words.subList(0, position + 1));
        ListView listView = findViewById(R.id.list_words);
        listView.setAdapter(new ArrayAdapter<Word>(this, android.R.layout.simple_list_item_2, android.R.id.text1, answered) {
            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                View view = super.getView(pos, convertView, parent);
                Word word = getItem(pos);
                // Only a stored answer of 1 counts as right. Any other value, or an id missing
                // from the map, shows as wrong.
                boolean right = Integer.valueOf(1).equals(answers.get(word.getId()));
                TextView text1 = view.findViewById(android.R.id.text1);
                text1.setText(word.getWord() + " [" + word.getPron() + "]   " + (right ? "答对" : "答错"));
                // The color follows the same flag as the text, so the label and its color always
                // agree.
                text1.setTextColor(getResources().getColor(right ? R.color.quiz_right : R.color.quiz_wrong));
                ((TextView) view.findViewById(android.R.id.text2)).setText(word.getWord_ch());
                return view;
            }
        });
    }
}
