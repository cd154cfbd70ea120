package com.garderel.jplistensimple.rank;

import com.garderel.jplistensimple.rank.bean.ReadRankInfo;
import com.garderel.jplistensimple.rank.bean.SpeakRank;
import com.garderel.jplistensimple.rank.bean.StudyRankInfo;
import com.garderel.jplistensimple.rank.bean.TestRankInfo;

import java.util.List;

/**
 * What RankPresenter reports to the ranking screen. init is true for a first page, false for a
 * further page; currentRank is the user's own rank (null when the user is not ranked).
 */
public interface RankMvpView {
    void setWaitingDialog(boolean show);

    void setRecyclerEndless(boolean endless);

    void showLoadError();

    void onStudyRankLoaded(List<StudyRankInfo> data, StudyRankInfo currentRank, boolean init, String studyType);

    void onSpeakRankLoaded(List<SpeakRank> data, SpeakRank currentRank, boolean init);

    void onReadRankLoaded(List<ReadRankInfo> data, ReadRankInfo currentRankInfo, boolean init);

    void onTestRankLoaded(List<TestRankInfo> data, TestRankInfo currentRank, boolean init);
}
