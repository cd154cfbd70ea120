/*
 * Hosts ExerciseWordSummaryFragment in the window's content view and passes it the word set from
 * the intent.
 */
package com.garderel.jplistensimple.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garderel.jplistensimple.fragment.ExerciseWordSummaryFragment;
import com.garderel.jplistensimple.util.SharedDaoHleper;

/**
 * The summary stage map of the word set given as "nlevel".
 */
public class WordSummaryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Falls back to SharedDaoHleper.getNlevel() when no "nlevel" extra is given. The
            // fragment is made only on a fresh start, since a recreated activity gets its fragment
            // back from the manager.
            int nLevel = getIntent().getIntExtra("nlevel", SharedDaoHleper.getNlevel());
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, ExerciseWordSummaryFragment.newInstance(nLevel)).commit();
        }
    }
}
