/*
 * Hosts one stage-map fragment in word_stage_container, chosen by build flavour, and calls
 * setUserVisibleHint(true) on it at each resume. onViewCreated first looks for a child already in
 * the container, so after recreation the restored map is reused instead of a second one being
 * added.
 */
package com.garderel.jplistensimple.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garderel.jplistensimple.BuildConfig;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.biaori.ExerciseWordBiaoriFragment;
import com.garderel.jplistensimple.dajia.ExerciseWordDajiaFragment;
import com.garderel.jplistensimple.gaozhong.ExerciseWordGaozhongFragment;
import com.garderel.jplistensimple.lovejp.ExerciseWordLoveJpFragment;

/**
 * Holds the stage map of the build flavour and, each time it shows, makes it visible the way a
 * pager makes its page visible, so the map fetches its word data when it has none.
 */
public class ExeriseWordSubFragment extends Fragment {
    private Fragment mStageFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise_word_sub, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a configuration change or process restore, the child manager has already re-added
        // the earlier map, and it is found here.
        mStageFragment = getChildFragmentManager().findFragmentById(R.id.word_stage_container);
        if (mStageFragment == null) {
            mStageFragment = newStageFragment();
            // commit schedules the transaction rather than running it at once, so the new child is
            // attached a moment later.
            getChildFragmentManager().beginTransaction().replace(R.id.word_stage_container, mStageFragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated always runs before onResume, so mStageFragment is set here, whether it was
        // found or newly created.
        mStageFragment.setUserVisibleHint(true);
    }

    private static Fragment newStageFragment() {
        // The flavours "dajia", "biaori", "gaozhong" and "lovejp" pick their own maps, and any
        // other flavour name gets ExerciseWordFragment.
        switch (BuildConfig.FLAVOR) {
            case "dajia":
                return ExerciseWordDajiaFragment.newInstance();
            case "biaori":
                return ExerciseWordBiaoriFragment.newInstance();
            case "gaozhong":
                return ExerciseWordGaozhongFragment.newInstance();
            case "lovejp":
                return ExerciseWordLoveJpFragment.newInstance();
            default:
                return ExerciseWordFragment.newInstance();
        }
    }
}
