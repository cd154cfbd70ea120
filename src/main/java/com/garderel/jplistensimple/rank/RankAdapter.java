/*
 * Backs the ranking list. Positions are the loaded rows, shifted down by one when the user's own
 * rank is set, which then takes position 0. The five set methods replace the rows and the own rank
 * and redraw everything. The five add methods append a further page. Each kind forwards to the
 * shared setData or addData, since every bean is an IRankInfo. Binding reads the ranking, name and
 * score text from the row, and marks the own row with a prefix and a background.
 */
package com.garderel.jplistensimple.rank;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.rank.bean.IRankInfo;
import com.garderel.jplistensimple.rank.bean.ReadRankInfo;
import com.garderel.jplistensimple.rank.bean.SpeakRank;
import com.garderel.jplistensimple.rank.bean.StudyRankInfo;
import com.garderel.jplistensimple.rank.bean.TestRankInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the ranking shown now, with the user's own rank, when there is one, on top.
 */
public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankHolder> {
    private final List<IRankInfo> mData = new ArrayList<>();
    /**
     * The user's own row, or null when the user is not ranked; while it is set, every list
     * position is one more than the row's index in mData.
     */
    private IRankInfo mCurrentRankInfo;

    /**
     * Ranked rows loaded so far, not counting the user's own row.
     */
    public int getDataSize() {
        return mData.size();
    }

    public IRankInfo getCurrentRankInfo() {
        return mCurrentRankInfo;
    }

    public void setStudyRankData(List<StudyRankInfo> data, StudyRankInfo currentRank) {
        setData(data, currentRank);
    }

    public void setListenRankData(List<StudyRankInfo> data, StudyRankInfo currentRank) {
        setData(data, currentRank);
    }

    public void setSpeakRankData(List<SpeakRank> data, SpeakRank currentRank) {
        setData(data, currentRank);
    }

    public void setReadRankData(List<ReadRankInfo> data, ReadRankInfo currentRank) {
        setData(data, currentRank);
    }

    public void setTestRankData(List<TestRankInfo> data, TestRankInfo currentRank) {
        setData(data, currentRank);
    }

    public void addStudyRankData(List<StudyRankInfo> data) {
        addData(data);
    }

    public void addListenRankData(List<StudyRankInfo> data) {
        addData(data);
    }

    public void addSpeakRankData(List<SpeakRank> data) {
        addData(data);
    }

    public void addReadRankData(List<ReadRankInfo> data) {
        addData(data);
    }

    public void addTestRankData(List<TestRankInfo> data) {
        addData(data);
    }

    private void setData(List<? extends IRankInfo> data, IRankInfo currentRank) {
        mData.clear();
        mData.addAll(data);
        mCurrentRankInfo = currentRank;
        // A whole redraw is used because both the row list and whether the own row is on top may
        // have changed.
        notifyDataSetChanged();
    }

    private void addData(List<? extends IRankInfo> data) {
        // getItemCount already counts the own row, so this is the first new position: with an own
        // row and 20 rows loaded, 20 new rows go in at positions 21 to 40.
        int from = getItemCount();
        mData.addAll(data);
        notifyItemRangeInserted(from, data.size());
    }

    @Override
    public int getItemCount() {
        return mData.size() + (mCurrentRankInfo == null ? 0 : 1);
    }

    @NonNull
    @Override
    public RankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RankHolder holder, int position) {
        boolean mine = mCurrentRankInfo != null && position == 0;
        // With an own row, position 5 reads mData index 4; without one it reads index 5.
        IRankInfo info = mine ? mCurrentRankInfo : mData.get(mCurrentRankInfo == null ? position : position - 1);
        holder.ranking.setText(String.valueOf(info.getRanking()));
        holder.name.setText(mine ? "我的排名：" + info.getName() : info.getName());
        holder.score.setText(info.getScoreText());
        // The background is set on every bind, not only for the own row, since a recycled holder
        // could otherwise keep the own-row colour at another position.
        holder.itemView.setBackgroundResource(mine ? R.color.rank_mine_bg : android.R.color.transparent);
    }

    static class RankHolder extends RecyclerView.ViewHolder {
        final TextView ranking;
        final TextView name;
        final TextView score;

        RankHolder(View itemView) {
            super(itemView);
            ranking = itemView.findViewById(R.id.tv_rank_ranking);
            name = itemView.findViewById(R.id.tv_rank_name);
            score = itemView.findViewById(R.id.tv_rank_score);
        }
    }
}
