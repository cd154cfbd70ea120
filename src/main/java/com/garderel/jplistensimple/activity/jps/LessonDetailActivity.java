/*
 * Reads one LessonBean from the "lesson_bean" extra. It shows the lesson name as the screen title
 * and the title and Chinese title in the body.
 */
package com.garderel.jplistensimple.activity.jps;

import android.os.Bundle;
import android.widget.TextView;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.BaseActivity;
import com.garderel.jplistensimple.entity.LessonBean;

/**
 * Shows the lesson of extra "lesson_bean": its name and titles.
 */
public class LessonDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_detail);
        setBackListener();
        LessonBean bean = (LessonBean) getIntent().getSerializableExtra("lesson_bean");
        // The lesson name goes into the toolbar title set up by BaseActivity.
        mTitle.setText(bean.getLesson());
        ((TextView) findViewById(R.id.tv_lesson_title)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.tv_lesson_title_cn)).setText(bean.getTitleCn());
    }
}
