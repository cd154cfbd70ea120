/*
 * Keeps one study level's local word and sentence data in step with a server, and syncs the user's
 * records for it. On construction the version table is seeded from a bundled JSON asset when it
 * has no rows for the level. checkWordUpdate compares server package versions with the local ones.
 * If any is newer, it downloads the level's whole word list and writes the words and the new
 * versions through the DAOs on a two-thread executor. Results and progress go back to the caller's
 * Handler as message codes, and curLevel, set only in the constructors, scopes every request and
 * query.
 */
package com.garderel.jplistensimple.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.zaldenix.module.toolbox.MD5;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.entity.ExamRecordPost;
import com.garderel.jplistensimple.entity.ExamRecordResponse;
import com.garderel.jplistensimple.entity.TestRecord;
import com.garderel.jplistensimple.entity.Word;
import com.garderel.jplistensimple.entity.WordCollectinoResponse;
import com.garderel.jplistensimple.entity.WordRecordResponse;
import com.garderel.jplistensimple.entity.WordUpdateBean;
import com.garderel.jplistensimple.entity.WordVersionList;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.sqlite.dao.WordDao;
import com.garderel.jplistensimple.sqlite.dao.WordVersionDao;
import com.garderel.jplistensimple.view.CustomDialog;
import com.garderel.jplistensimple.view.WaittingDialog;
import com.xuexiang.xutil.net.type.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WordUpdateHttp {

    /**
     * Used for toasts and the waiting dialog, so callbacks that use it expect a UI-capable
     * context.
     */
    private Context mContext;
    private Handler mHandler;

    private WordVersionDao mWordVersionDao;
    private WordDao mWordDao;

    private List<WordVersionList.WordVersion> versionList;
    /**
     * Read from Retrofit callbacks and executor threads, so it is volatile even though only the
     * constructors assign it.
     */
    private volatile int curLevel;

    /**
     * Rebuilt from scratch by each analysisUserAnswer call and keyed by the word's position in the
     * query result.
     */
    private Map<Integer, TestRecord> testRecordMap;
    private final static String ACTION = "com.zaldenix.wordupdate";
    /**
     * Reset to true at the start of every check, and set to false only during the bulk write of a
     * successful download.
     */
    private boolean boolWordUpdateEnd = true;

    /**
     * Two worker threads, so two overlapping downloads could write to the database at the same
     * time.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    public WordUpdateHttp(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;

        this.mWordVersionDao = new WordVersionDao(context);

        this.mWordDao = new WordDao(context);

        // Version rows are looked up by the level as a string; for example, level 3 queries "3".
        curLevel = SharedDaoHleper.getNlevel(0);
        versionList = this.mWordVersionDao.getVersion(curLevel + "");
        mWordDao.setHandler(handler);
        // Seeding happens only when the level has no stored versions, so later server updates are
        // not overwritten by the asset.
        if (versionList == null || versionList.size() == 0) {
            initData();
        }
    }

    public WordUpdateHttp(Context context, Handler handler, int level) {
        this.mContext = context;
        this.mHandler = handler;

        this.mWordVersionDao = new WordVersionDao(context);

        this.mWordDao = new WordDao(context);

        curLevel = level;

        versionList = mWordVersionDao.getVersion(curLevel + "");
        mWordDao.setHandler(handler);
        if (versionList.size() == 0) {
            initData();
        }
    }

    /**
     * Reads the whole asset into memory in 1024-char chunks, parses it as a list of versions and
     * writes each entry, whatever its level. An IOException is rethrown unchecked, so a missing
     * asset makes the constructor fail.
     */
    private void initData() {
        AssetManager assetManager = MyApplication.getInstance().getAssets();
        StringBuilder stringBuilder = new StringBuilder();
        InputStream is;
        BufferedReader br;
        try {
            is = assetManager.open("WordLevelVersion.json");
            br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            char[] buffer = new char[1024];
            int len = br.read(buffer);
            // read returns -1 at end of stream, which ends the loop.
            while (len > 0) {
                stringBuilder.append(buffer, 0, len);
                len = br.read(buffer);
            }
            br.close();
            is.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Type listType = new TypeToken<List<WordVersionList.WordVersion>>() {
        }.getType();
        List<WordVersionList.WordVersion> list = new Gson().fromJson(stringBuilder.toString(), listType);
        for (int i = 0; i < list.size(); i++) {
            mWordVersionDao.update(list.get(i));
        }
    }

    /**
     * The result always reaches the Handler: either a download starts and reports progress under
     * message 5, or message 4 is sent.
     */
    public void checkWordUpdate() {
        boolWordUpdateEnd = true;
        HttpRetrofitManager.getInstance().getRetrofitService().checkWordUpdate(Constant.LEVEL_WORD_VERSION)
                .enqueue(new Callback<WordVersionList>() {
                    @Override
                    public void onResponse(Call<WordVersionList> call, Response<WordVersionList> response) {
                        Log.e("wordupdate", "checkWordUpdate线程：" + Thread.currentThread().getName());
                        if (response.isSuccessful()) {
                            List<WordVersionList.WordVersion> list = response.body().getData();
                            if (list != null) {
                                List<WordVersionList.WordVersion> thisLevel = new ArrayList<>();
                                for (WordVersionList.WordVersion wordVersion : list
                                ) {
                                    // The server returns versions for all levels; a non-numeric
                                    // level string throws NumberFormatException inside this
                                    // callback.
                                    if (Integer.parseInt(wordVersion.getLevel()) == curLevel) {
                                        thisLevel.add(wordVersion);
                                    }
                                }
                                // Re-read here because initData or an earlier update may have
                                // changed the table since construction.
                                versionList = mWordVersionDao.getVersion("" + curLevel);
                                WordVersionList.WordVersion updateWord = null, updateSentence = null;
                                boolean hasWordUpdate = false;
                                boolean hasSentenceUpdate = false;
                                // Names ending in "w" are word packages, the rest are sentence packages
                                for (int i = 0; i < thisLevel.size(); i++) {
                                    WordVersionList.WordVersion data = thisLevel.get(i);
                                    // With no local rows, every "w" entry counts as a word update
                                    // and every other entry as a sentence update. Otherwise an
                                    // entry counts only when isUpdate finds a lower local version.
                                    // Later matches overwrite earlier ones, so at most one package
                                    // of each kind is recorded. Example: local aw v1 and bs v2,
                                    // server aw v2 and bs v2, so only updateWord is set.
                                    if ((versionList.size() == 0 && data.getName().endsWith("w")) || (data.getName().endsWith("w") && isUpdate(data, versionList))) {
                                        hasWordUpdate = true;
                                        updateWord = data;
                                    } else if ((versionList.size() == 0) || (isUpdate(data, versionList))) {
                                        hasSentenceUpdate = true;
                                        updateSentence = data;
                                    }
                                }
                                // Either kind of update triggers the same download of the level's
                                // complete list; the two versions only choose which version rows
                                // get rewritten.
                                if (hasWordUpdate || hasSentenceUpdate) {
                                    updateWordAndSentenceLevel(updateWord, updateSentence);
                                } else {
                                    mHandler.sendEmptyMessage(4);
                                    LogUtil.d("单词和句子，都不需要更新");
                                }
                            } else {
                                mHandler.sendEmptyMessage(4);
                            }
                        } else {
                            mHandler.sendEmptyMessage(4);
                            ToastUtil.showToast(mContext, "服务器异常请稍后重试");
                            LogUtil.d("版本请求：返回数据异常");
                        }
                    }

                    @Override
                    public void onFailure(Call<WordVersionList> call, Throwable t) {
                        mHandler.sendEmptyMessage(4);
                        ToastUtil.showToast(mContext, "服务器异常请稍后重试");
                        LogUtil.d("版本请求：网络异常");
                    }
                });
    }

    /**
     * Reports progress 30 before the request, 50 before writing and 100 at the end. Every outcome,
     * including failure and an empty body, ends at 100, so the receiver can always close its
     * progress display. Either version argument may be null.
     */
    private void updateWordAndSentenceLevel(final WordVersionList.WordVersion wordVersion, final WordVersionList.WordVersion sentenceVersion) {
        sendProgressHandler(5, 30);
        LogUtil.d("单词更新：请求网络");
        LogUtil.d("updateWordLevel curLevel:" + curLevel);
        HttpRetrofitManager.getInstance().getRetrofitService().getWordSenList(Constant.LEVEL_WORD_SEN_URL, curLevel + "").enqueue(new Callback<WordUpdateBean>() {
            @Override
            public void onResponse(Call<WordUpdateBean> call, final Response<WordUpdateBean> response) {
                Log.e("wordupdate", "updateWordLevel线程：" + Thread.currentThread().getName());
                // On Android, Retrofit delivers callbacks on the main thread, so the bulk database
                // write is moved to the executor.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful() && response.body() != null && response.body().getData() != null && response.body().getData().size() != 0) {
                            boolWordUpdateEnd = false;
                            sendProgressHandler(5, 50);
                            // Words are written before the version rows. If the write throws, the
                            // versions stay old and the next check offers the update again.
                            mWordDao.updateOrReplaceWordJp(response.body().getData(), curLevel + "");
                            if (wordVersion != null) {
                                mWordVersionDao.update(wordVersion);
                            }
                            if (sentenceVersion != null) {
                                mWordVersionDao.update(sentenceVersion);
                            }
                            sendProgressHandler(5, 100);
                            LogUtil.d("单词更新：更新数据完成");
                            boolWordUpdateEnd = true;
                        } else {
                            sendProgressHandler(5, 100);
                            LogUtil.d("单词更新：服务器无返回数据");
                        }
                    }
                });

            }

            @Override
            public void onFailure(Call<WordUpdateBean> call, Throwable t) {
                sendProgressHandler(5, 100);
                LogUtil.d("单词更新：网络异常");
            }
        });

    }

    /**
     * True only when a local entry has the same name and a strictly lower version. A name missing
     * locally or an equal version gives false, so an existing local list never picks up new
     * package names.
     */
    private boolean isUpdate(WordVersionList.WordVersion newWord, List<WordVersionList.WordVersion> oldList) {
        boolean result = false;
        for (int i = 0; i < oldList.size(); i++) {
            if (oldList.get(i).getName().equals(newWord.getName()) && oldList.get(i).getVersion() < newWord.getVersion()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Runs on a new thread each call and signals nothing when finished, so callers cannot tell
     * when the records are in place.
     */
    public void updateWordRecordFromServer(final List<WordRecordResponse.WordRecoredServer> words) {
        new Thread() {
            @Override
            public void run() {
                mWordDao.updateWordRecordServer(words, curLevel + "");
            }
        }.start();
    }

    /**
     * The request body, including the database read in analysisUserAnswer, is built on the
     * caller's thread before the call is queued. Success means a body whose result equals 1.
     */
    public void uploadExamRecordFisrt() {
        HttpRetrofitManager.getInstance().getRetrofitService().uploadExamRecord(Constant.UPLOAD_EXAMRECORD_URL,
                getExamRecordBody()).enqueue(new Callback<ExamRecordResponse>() {
            @Override
            public void onResponse(Call<ExamRecordResponse> call, Response<ExamRecordResponse> response) {
                if (response.body() != null && response.body().result == 1) {
                    ToastUtil.showToast(mContext, "已成功将本地单词的闯关数据同步到服务器。");
                } else {
                    ToastUtil.showToast(mContext, "本地单词的闯关数据同步到服务器失败，请稍后再试。");
                }
            }

            @Override
            public void onFailure(Call<ExamRecordResponse> call, Throwable t) {
                ToastUtil.showToast(mContext, "本地单词的闯关数据同步到服务器失败，请稍后再试。");
            }
        });
    }

    /**
     * The dialog is dismissed on every path. Result "1" with non-empty data saves the words and
     * sends message 1. Result "1" with empty data sends no message. Any other result, or a network
     * failure, sends message 11.
     */
    public void getCollectionWordFunc() {
        final CustomDialog dialog = WaittingDialog.showDialog(mContext);
        dialog.show();
        HttpRetrofitManager.getInstance().getRetrofitService().getWordCollect(Constant.GET_WORD_COLLECT,
                AccountManager.newInstance().getUserId() + "", "query", "YOUR_APP_ID").enqueue(new Callback<WordCollectinoResponse>() {
            @Override
            public void onResponse(Call<WordCollectinoResponse> call, Response<WordCollectinoResponse> response) {
                if (response.body() != null && "1".equals(response.body().getResult())) {
                    if (response.body().getData() != null && response.body().getData().size() > 0) {
                        mWordDao.saveCollection(response.body().getData());
                        mHandler.sendEmptyMessage(1);
                    }
                } else {
                    mHandler.sendEmptyMessage(11);
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<WordCollectinoResponse> call, Throwable t) {
                Log.d("devlog", "获取收藏单词失败");
                dialog.dismiss();
                mHandler.sendEmptyMessage(11);
            }
        });
    }


    /**
     * Builds one TestRecord per word from getLevelRecordWord. A user answer of 1 maps to
     * AnswerResut 1 and 2 maps to 0; any other value leaves the field at its default.
     */
    private void analysisUserAnswer() {
        List<Word> words = mWordDao.getLevelRecordWord();
        testRecordMap = new HashMap<>();

        for (int i = 0; i < words.size(); i++) {
            TestRecord testRecord = new TestRecord();
            testRecord.UserAnswer = "0";
            testRecord.RightAnswer = "0";
            testRecord.BeginTime = getCurTime();
            testRecord.TestTime = getCurTime();
            testRecord.TestMode = "W";
            testRecord.Category = "单词闯关";
            testRecord.LessonId = words.get(i).getId();
            testRecord.TestId = words.get(i).getIdindex();
            testRecord.TitleNum = 0;
            testRecord.IsUpload = 1;
            testRecord.uid = AccountManager.newInstance().getUserId() + "";
            if (words.get(i).getUserAnswer() == 1) {
                testRecord.AnswerResut = 1;
            } else if (words.get(i).getUserAnswer() == 2) {
                testRecord.AnswerResut = 0;
            }
            testRecordMap.put(i, testRecord);
        }
    }

    /**
     * The sign is the MD5 of the user id, app id, lesson, salt and today's date, in that order.
     * The lesson comes from getNlevel() and not from curLevel. The date is computed separately
     * from the record dates, so the two differ only if midnight passes between the calls.
     */
    private ExamRecordPost getExamRecordBody() {
        analysisUserAnswer();
        String sign = AccountManager.newInstance().getUserId() + "" + "YOUR_APP_ID" + BiaoriUrlUtil.getLevel(SharedDaoHleper.getNlevel()) + "YOUR_SIGN_SALT" + getCurTime();
        sign = MD5.getMD5ofStr(sign);
        ExamRecordPost body = new ExamRecordPost();
        body.setAppId("YOUR_APP_ID");
        body.setUid(AccountManager.newInstance().getUserId() + "");
        body.setLesson(BiaoriUrlUtil.getLevel(SharedDaoHleper.getNlevel()));
        body.setSign(sign);
        body.setFormat("json");
        body.setDeviceId(Build.MODEL);
        body.setMode(2);

        // HashMap order is not insertion order, so records may be uploaded in any order.
        List<TestRecord> testRecordList = new ArrayList<>(testRecordMap.values());
        body.setTestList(testRecordList);
        body.setScoreList(new ArrayList<>());
        return body;
    }

    /**
     * Day precision in the device's default time zone; a new formatter is created each call
     * because SimpleDateFormat is not thread-safe.
     */
    private static String getCurTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(System.currentTimeMillis());
    }

    /**
     * The receiver reads the value from the message data bundle under the key "progress", as a
     * double percentage such as 30, 50 or 100.
     */
    private void sendProgressHandler(int what, double progress) {
        Message message = new Message();
        message.what = what;
        Bundle bundle = new Bundle();
        bundle.putDouble("progress", progress);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

}
