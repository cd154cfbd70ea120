/*
 * Shows the stored lessons of one source at once, then asks the server for that source's lessons.
 * Each returned lesson is written into LessonTitleDao as an update or an insert, and the list is
 * reloaded from the database. mLessons and the adapter's rows are rebuilt together in showLessons,
 * so one position indexes both, and the click handler relies on that to pick the lesson. The reply
 * reaches the screen only through the database.
 */
package com.garderel.jplistensimple.activity.jps.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.jps.LessonDetailActivity;
import com.garderel.jplistensimple.entity.GeneralResponce;
import com.garderel.jplistensimple.entity.LessonBean;
import com.garderel.jplistensimple.mvp.presenter.MainService;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.sqlite.dao.LessonTitleDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The lessons tab: the lessons of one book (source), shown from the database and refreshed from
 * the server; tapping one opens it.
 */
public class HomeLessonFragment extends Fragment {
    /**
     * The book whose lessons are listed, read from the "lessonType" argument. It keys both the
     * database query and the request.
     */
    private int mSource;
    private LessonTitleDao mDao;
    private ArrayAdapter<String> mAdapter;
    /**
     * Replaced on each showLessons call by the query result; its order is the row order.
     */
    private List<LessonBean> mLessons = new ArrayList<>();

    /**
     * Keeping the type in the arguments lets the fragment read it again when the system recreates
     * it.
     */
    public static HomeLessonFragment newInstance(int lessonType) {
        HomeLessonFragment fragment = new HomeLessonFragment();
        Bundle args = new Bundle();
        args.putInt("lessonType", lessonType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_lesson, container, false);
        // requireArguments throws when there are no arguments, so the fragment must be built
        // through newInstance.
        mSource = requireArguments().getInt("lessonType");
        mDao = new LessonTitleDao(requireContext());
        mAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        ListView list = view.findViewById(R.id.lv_lesson);
        // The empty view shows until the database or the server supplies lessons.
        list.setEmptyView(view.findViewById(R.id.tv_lesson_empty));
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(requireContext(), LessonDetailActivity.class);
                // Sends the clicked lesson, the whole list, its position and an offset of 0.
                intent.putExtra("lesson_bean", mLessons.get(position));
                intent.putExtra("offset", 0);
                // The cast makes putExtra store the list as a single Serializable extra.
                intent.putExtra("jps_lesson_list", (Serializable) mLessons);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        // Stored lessons appear first, so the tab has content before the reply comes or when the
        // request fails.
        showLessons();
        fetchLessons();
        return view;
    }

    private void showLessons() {
        // Replacing the list before the adapter is refilled keeps both in the same order.
        mLessons = mDao.queryBySource(mSource);
        mAdapter.clear();
        for (LessonBean bean : mLessons) {
            mAdapter.add(bean.getLesson() + "  " + bean.getTitle());
        }
    }

    private void fetchLessons() {
        HttpRetrofitManager.getInstance().create(MainService.class)
                .getJpLesson(Constant.LESSON_VERSION_INT_SOURCE, "" + mSource, null)
                .enqueue(new Callback<GeneralResponce<LessonBean>>() {
                    @Override
                    public void onResponse(Call<GeneralResponce<LessonBean>> call, Response<GeneralResponce<LessonBean>> response) {
                        // The getView check skips the work when the fragment's view is gone, e.g.
                        // when the reply arrives after the tab was left.
                        if (response.body() == null || response.body().getData() == null || getView() == null) {
                            return;
                        }
                        for (LessonBean bean : response.body().getData()) {
                            // Matches on source and lessonid. A count above zero updates the
                            // stored row and anything else inserts it, so a lesson already stored
                            // is updated rather than added again.
                            if (mDao.hasLessonBean(bean.getSource(), bean.getLessonid()) > 0) {
                                mDao.updateSingle(bean);
                            } else {
                                mDao.insertSingle(bean);
                            }
                        }
                        // Reloads from the database rather than the reply, so the list shows the
                        // stored lessons merged with the new ones.
                        showLessons();
                    }

                    @Override
                    public void onFailure(Call<GeneralResponce<LessonBean>> call, Throwable t) {
                        // The stored lessons stay shown.
                    }
                });
    }
}
