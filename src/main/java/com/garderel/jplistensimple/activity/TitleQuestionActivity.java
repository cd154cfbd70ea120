/*
 * Reads everything from the MyApplication instance rather than from the intent, so the title,
 * text, answer and explain data must already be held there before this screen starts. onCreate
 * returns early with placeholder strings when no titles are held. Otherwise it builds the page
 * from one title plus the shared texts, answers and explanation.
 */
package com.garderel.jplistensimple.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.DetailInfoBean.ItemListBean.AnswerBean;
import com.garderel.jplistensimple.entity.DetailInfoBean.ItemListBean.ExplainBean;
import com.garderel.jplistensimple.entity.DetailInfoBean.ItemListBean.TextListBean;
import com.garderel.jplistensimple.entity.DetailInfoBean.ItemListBean.TitleInfoBean;

import java.util.List;

/**
 * Shows one JLPT test question (the title at extra "position_title" of MyApplication's title list)
 * with the texts, answer options and explanation that MyApplication holds for it.
 */
public class TitleQuestionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_question);
        setBackListener();
        MyApplication app = MyApplication.getInstance();
        List<TitleInfoBean> titles = app.getTitleInfoList();
        TextView question = findViewById(R.id.tv_question);
        // This check keeps titles.get below from running on a null or empty list.
        if (titles == null || titles.isEmpty()) {
            mTitle.setText(R.string.question_title);
            question.setText(R.string.question_none);
            return;
        }
        int position = getIntent().getIntExtra("position_title", 0);
        // The extra is zero-based, so position 0 of 10 titles shows as question 1 of 10.
        mTitle.setText(getString(R.string.question_number, position + 1, titles.size()));
        question.setText(titles.get(position).getTitle());

        StringBuilder texts = new StringBuilder();
        // Every held text is shown, not filtered by the title's position. Each sentence gets a
        // newline, and trim drops the last one.
        for (TextListBean text : app.getTextList()) {
            texts.append(text.getSentence()).append('\n');
        }
        ((TextView) findViewById(R.id.tv_texts)).setText(texts.toString().trim());

        StringBuilder answers = new StringBuilder();
        for (AnswerBean answer : app.getAnwserList()) {
            // Each option becomes one line such as "A. answer", and trim removes the final
            // newline.
            answers.append(answer.getOption()).append(". ").append(answer.getAnswer()).append('\n');
        }
        ((TextView) findViewById(R.id.tv_answers)).setText(answers.toString().trim());

        ExplainBean explain = app.getExplain();
        // Without an explanation the explain view keeps the text from its layout.
        if (explain != null) {
            ((TextView) findViewById(R.id.tv_explain)).setText(
                    getString(R.string.question_right_answer, explain.getRightAnswer()) + "\n" + explain.getExplain());
        }
    }
}
