package com.garderel.jplistensimple.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.garderel.jplistensimple.CommonConst;
import com.garderel.jplistensimple.OwnConstant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.WordSummaryActivity;
import com.garderel.jplistensimple.event.UpdateDataForNewNlevel;
import com.garderel.jplistensimple.util.LevelHelper;
import com.garderel.jplistensimple.util.SharedDaoHleper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The home page: the word-set choice above the stage map of the chosen set, and the way to the
 * summary map of that set.
 */
public class PortalPage21_02Fragment extends Fragment {
    /**
     * The word set of the book the main screen starts on, shown while no set has been chosen.
     */
    private int mNLevel;

    /**
     * The main screen passes its lesson source and an empty text; the page needs neither, as its
     * word sets come from OwnConstant and its starting set from setmNLevel.
     */
    public static PortalPage21_02Fragment newInstance(int lessonType, String param) {
        return new PortalPage21_02Fragment();
    }

    public void setmNLevel(int nLevel) {
        mNLevel = nLevel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_portal_page21_02, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RadioGroup group = view.findViewById(R.id.rg_word_set);
        String[] labels = OwnConstant.getWordLevel();
        List<Integer> ids = OwnConstant.getWordLevelInteger();
        int chosen = SharedDaoHleper.getNlevel(mNLevel);
        for (int i = 0; i < labels.length && i < ids.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            button.setText(labels[i]);
            button.setTag(ids.get(i));
            group.addView(button);
            button.setChecked(ids.get(i) == chosen);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View button = group.findViewById(checkedId);
                if (button != null && ((RadioButton) button).isChecked()) {
                    chooseWordSet((Integer) button.getTag());
                }
            }
        });
        view.findViewById(R.id.txt_word_summary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WordSummaryActivity.class);
                intent.putExtra("nlevel", SharedDaoHleper.getNlevel(mNLevel));
                startActivity(intent);
            }
        });
        if (getChildFragmentManager().findFragmentById(R.id.portal_word_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.portal_word_container, new ExeriseWordSubFragment()).commit();
        }
    }

    /**
     * Stores the set and tells the maps; a set without stored words is fetched first, with the
     * progress dialog.
     */
    private void chooseWordSet(int nLevel) {
        SharedDaoHleper.putNlevel(nLevel);
        if (LevelHelper.getGatewayCount()[nLevel - 1] < 1) {
            CommonConst.BOOL_SHOW_UPDATE_PROGRESS = true;
        }
        EventBus.getDefault().post(new UpdateDataForNewNlevel(nLevel));
    }
}
