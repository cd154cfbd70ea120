/*
 * Runs one level of a Japanese vocabulary quiz: each question shows a word and four options, one
 * correct and three random distractors drawn from the next level's word list. Even positions show
 * the Japanese word and ask for its Chinese meaning, while odd positions show the Chinese meaning
 * and ask for the Japanese word with its reading. A tap grades the answer, stores the result
 * through WordDao, plays the tapped word's audio, logs a TestRecord and checks the failure
 * threshold. The question index, right count and record map are shared by every step up to the
 * final score upload, which runs when the user leaves the screen.
 */
package com.garderel.jplistensimple.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenix.module.toolbox.MD5;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.ExamRecordPost;
import com.garderel.jplistensimple.entity.ExamRecordResponse;
import com.garderel.jplistensimple.entity.Score;
import com.garderel.jplistensimple.entity.TestRecord;
import com.garderel.jplistensimple.entity.Word;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.event.PassLevelChangeNlevelNotChange;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.sqlite.dao.WordDao;
import com.garderel.jplistensimple.util.BiaoriUrlUtil;
import com.garderel.jplistensimple.util.DeviceInfoUtil;
import com.garderel.jplistensimple.util.LevelHelper;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.view.CustomDialog;
import com.garderel.jplistensimple.view.OutsideClickDialog;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Question flow is onCreate → initChoice (reset, draw distractors, fill views) → option tap →
 * setBackground → nextWord → initChoice, until the last question or the failure threshold ends the
 * level.
 */
public class ExceriseWordActivity extends BaseActivity {
    private MediaPlayer mediaPlayer;//用于播放单词音频

    TextView rb_1;
    TextView rb_2;
    TextView rb_3;
    TextView rb_4;
    Button btn_explain;
    Button btn_next;
    TextView txt_word;

    LinearLayout ll_see_explain;
    TextView txt_word_bottom;
    TextView txt_pron_bottom;
    TextView txt_explain_bottom;
    TextView txt_sentence_bottom;
    TextView txt_sentence_ch_bottom;
    LinearLayout ll_option;
    LinearLayout ll_bottom;
    CheckBox cb_collect;
    View view_transpant;
    ImageView ic_close;

    /**
     * Level being played, taken from the "click_pos" extra; compared with mLevel to tell a replay
     * from the newest unlocked level.
     */
    private int mClickLevel=1;//当前点击关卡
    /**
     * Highest unlocked level for mNlevel as stored in SPUtil; it is not updated after plusLevel
     * runs, so later comparisons still use the value read at start.
     */
    private int mLevel=1;//当前查看过的最高关卡
    /**
     * 1-based index of the tapped option, set by clickOptionN just before setBackground compares
     * it with mRightPos.
     */
    private int mClickPos;//当前用户点击的位置
    private int mNlevel;

    //参与随机选择的候选词list
    private List<Word> mChoiceList,mWordList;
    /**
     * Indexes into mChoiceList of the three chosen distractors; mRandomChoice holds their texts so
     * no option text repeats.
     */
    private List<Integer> mRandomList=new ArrayList<>();
    private List<String> mRandomChoice=new ArrayList<>();
    private Random random=new Random();

    /**
     * Resume position saved under "curpos"; it is only kept when the clicked level is the highest
     * unlocked one.
     */
    private int mPosQuestion= SPUtil.Instance().loadInt("curpos");
    /**
     * 1-based slot (1..4) that holds the correct answer, redrawn by reset for every question.
     */
    private int mRightPos=-1;//正确答案的位置
    private int mRightCount=0;//答对的个数
    private String mRightWord;//正确答案
    private String mClickWord;//点击的答案
    private boolean mIsCanClick=true;//是否允许点击选项

    private CustomDialog mAlertDialog;
    private WordDao mWordDao;

    private  View mSuccessView;
    private List<TextView> tvList;//单词选择列表
    private String mBeginTime;
    private DeviceInfoUtil mDeviceInfo;

    /**
     * One record per question index, so answering the same index again replaces the earlier record
     * instead of adding one. An upload empties it, so no record is sent twice.
     */
    private Map<Integer, TestRecord> testRecordMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excerise_word);
        // A single player is reused for every answer; playback starts from the prepared callback
        // because setBackground prepares asynchronously.
        mediaPlayer=new MediaPlayer();
        //当音频准备好时的监听事件
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
        initView();
        setBackListener();
        //挑战记录
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageDrawable(getResources().getDrawable(R.drawable.excerise_history));
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ExceriseWordActivity.this, WordsCompletedDetailActivity.class);
                intent.putExtra("words",(Serializable) mWordList);
                // A visible bottom panel means the current question is already answered, so it is
                // passed on; otherwise the last answered question is the previous one.
                if (ll_bottom.getVisibility()==View.VISIBLE){
                    intent.putExtra("position",mPosQuestion);
                }else {
                    intent.putExtra("position",mPosQuestion-1);
                }
                intent.putExtra("clickLevel",mClickLevel);
                startActivity(intent);
            }
        });


        // Defaults: level 1 and nLevel 12 when the starting intent carries no extras.
        mClickLevel = getIntent().getIntExtra("click_pos", 1);
        mNlevel = getIntent().getIntExtra("nLevel", 12);
        mLevel = SPUtil.Instance().loadLevel(mNlevel);
        mWordDao = new WordDao(this);
        mAlertDialog=new CustomDialog(this,R.style.dialog_style);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mWordList=mWordDao.getWord(mClickLevel);
        // Distractors come from the following level, falling back to level 1 when that level has
        // no words, e.g. for the last level.
        mChoiceList=mWordDao.getWord(mClickLevel+1);
        if (mChoiceList.size()==0){
            mChoiceList=mWordDao.getWord(1);
        }
        mDeviceInfo = new DeviceInfoUtil(this);
        mBeginTime=mDeviceInfo.getCurrentTime();
        // Replaying an older level always starts from its first question.
        if (mLevel!=mClickLevel){
            mPosQuestion=0;
        }
        mTitle.setText((mPosQuestion+1)+"/"+mWordList.size());
        // Must run after the word lists are loaded; tvList is only read on option taps, which
        // happen later.
        initChoice();
        tvList = new ArrayList<>();
        tvList.add(rb_1);
        tvList.add(rb_2);
        tvList.add(rb_3);
        tvList.add(rb_4);

    }


    //练习完后的过渡动画
    private void setTransiton(){
        // Plays the fall-down animation on the options block each time nextWord moves to a new
        // question.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.item_animation_fall_down);
        ll_option.clearAnimation();
        ll_option.startAnimation(animation);
    }

    private void initView(){
        rb_1=findViewById(R.id.rb_1);
        rb_2=findViewById(R.id.rb_2);
        rb_3=findViewById(R.id.rb_3);
        rb_4=findViewById(R.id.rb_4);
        btn_explain=findViewById(R.id.btn_explain);
        btn_next=findViewById(R.id.btn_next);
        txt_word=findViewById(R.id.txt_word);
        ll_see_explain=findViewById(R.id.ll_see_explain);
        txt_word_bottom=findViewById(R.id.txt_word_bottom);
        txt_pron_bottom=findViewById(R.id.txt_pron_bottom);
        txt_explain_bottom=findViewById(R.id.txt_explain_bottom);
        txt_sentence_bottom=findViewById(R.id.txt_sentence_bottom);
        txt_sentence_ch_bottom=findViewById(R.id.txt_sentence_ch_bottom);
        ll_option=findViewById(R.id.ll_option);
        ll_bottom=findViewById(R.id.ll_bottom);
        cb_collect=findViewById(R.id.cb_collect);
        view_transpant=findViewById(R.id.view_transpant);
        ic_close=findViewById(R.id.ic_close);

        rb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickOption1();
            }
        });
        rb_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickOption2();
            }
        });
        rb_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickOption3();
            }
        });
        rb_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickOption4();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextWord();
            }
        });
        btn_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seeExplain();
            }
        });
        cb_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collect();
            }
        });
        view_transpant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disapperBottom();
            }
        });
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    /**
     * Keeps drawing random indexes until three distinct, non-empty distractors are collected,
     * using Chinese text on even positions and Japanese text on odd ones, the same language
     * initChoiceData shows on the buttons. Rejection checks both index and text, so two words
     * sharing a meaning count only once. The loop ends only once three such entries are found in
     * mChoiceList.
     */
    private void initChoice(){
        reset();

        int index;
        String choice;
        do {
            index = random.nextInt(mChoiceList.size());
            if (mPosQuestion % 2 ==0){
                choice=mChoiceList.get(index).getWord_ch();
            }else {
                choice=mChoiceList.get(index).getWord();
            }
            //随机选择答案要同质不能重复，且不为空
            if (!mRandomList.contains(index)&&!mRandomChoice.contains(choice)&&!TextUtils.isEmpty(choice)&&mChoiceList.get(index).getWord()!=null){
                mRandomList.add(index);
                mRandomChoice.add(choice);
            }
        }while (mRandomList.size() < 3);

        //接着可以更新界面数据了
        initChoiceData();
        initBottomData();
    }

    /**
     * Slot mRightPos gets the question word and the other three slots get distractors 1, 2 and 3
     * in button order; for example mRightPos=3 gives rb_1=choice1, rb_2=choice2, rb_3=answer,
     * rb_4=choice3. Each button's tag holds its Word so setBackground can build the audio URL for
     * whatever was tapped.
     */
    private void initChoiceData(){
        Word question=mWordList.get(mPosQuestion);
        int quesType=mPosQuestion%2;
        Word answer1=mChoiceList.get(mRandomList.get(0));
        Word answer2=mChoiceList.get(mRandomList.get(1));
        Word answer3=mChoiceList.get(mRandomList.get(2));
        String choice1,choice2,choice3;//用于存储答案的中文和日文
        if (quesType==1){//从中文出发，去选择日文
            choice1=answer1.getWord()+"["+answer1.getPron()+"]";
            choice2=answer2.getWord()+"["+answer2.getPron()+"]";
            choice3=answer3.getWord()+"["+answer3.getPron()+"]";
            // Correct-answer text is built in exactly the format used for the distractors, so
            // analysisUserAnswer can compare strings.
            mRightWord=question.getWord()+"["+question.getPron()+"]";
            txt_word.setText(question.getWord_ch());
        }else {//从日文出发，去选择中文
            choice1=answer1.getWord_ch();
            choice2=answer2.getWord_ch();
            choice3=answer3.getWord_ch();
            mRightWord=question.getWord_ch();
            txt_word.setText(question.getWord());
        }
        if (mRightPos==1){
            rb_1.setText(mRightWord);
            rb_1.setTag(question);
            rb_2.setText(choice1);
            rb_2.setTag(answer1);
            rb_3.setText(choice2);
            rb_3.setTag(answer2);
            rb_4.setText(choice3);
            rb_4.setTag(answer3);
        }else if (mRightPos==2){
            rb_2.setText(mRightWord);
            rb_2.setTag(question);
            rb_1.setText(choice1);
            rb_1.setTag(answer1);
            rb_3.setText(choice2);
            rb_3.setTag(answer2);
            rb_4.setText(choice3);
            rb_4.setTag(answer3);
        }else if (mRightPos==3){
            rb_3.setText(mRightWord);
            rb_3.setTag(question);
            rb_1.setText(choice1);
            rb_1.setTag(answer1);
            rb_2.setText(choice2);
            rb_2.setTag(answer2);
            rb_4.setText(choice3);
            rb_4.setTag(answer3);
        }else if (mRightPos==4){
            rb_4.setText(mRightWord);
            rb_4.setTag(question);
            rb_1.setText(choice1);
            rb_1.setTag(answer1);
            rb_2.setText(choice2);
            rb_2.setTag(answer2);
            rb_3.setText(choice3);
            rb_3.setTag(answer3);
        }
    }

    /**
     * Fills the answer panel for the current question; a WordNum of 1 prefixes the part of speech,
     * wrapped in bracket characters, to the meaning.
     */
    private void initBottomData(){
        txt_word_bottom.setText(mWordList.get(mPosQuestion).getWord());
        txt_pron_bottom.setText("["+ mWordList.get(mPosQuestion).getPron()+"]");
        if (mWordList.get(mPosQuestion).getWordNum()==1){
            txt_explain_bottom.setText("\u3010"+ mWordList.get(mPosQuestion).getSpeech()+"\u3011"+ mWordList.get(mPosQuestion).getWord_ch());
        }else {
            txt_explain_bottom.setText(mWordList.get(mPosQuestion).getWord_ch());
        }
        txt_sentence_bottom.setText(mWordList.get(mPosQuestion).getSentence());
        txt_sentence_ch_bottom.setText(mWordList.get(mPosQuestion).getSentence_ch());
        cb_collect.setChecked(mWordList.get(mPosQuestion).isCollect());
        // The last question relabels the next button as "完成" (finish), matching the completion
        // branch in nextWord.
        if (mPosQuestion==mWordList.size()-1){
            btn_next.setText("完成");
        }
    }

    /**
     * Clears per-question state before each new question; the distractor lists must be emptied or
     * the draw loop would end at once with the previous picks.
     */
    private void reset(){
        mIsCanClick=true;
        mRandomList.clear();
        mRandomChoice.clear();
        ll_bottom.setVisibility(View.GONE);
        rb_1.setBackgroundResource(R.mipmap.bg_option_white);
        rb_2.setBackgroundResource(R.mipmap.bg_option_white);
        rb_3.setBackgroundResource(R.mipmap.bg_option_white);
        rb_4.setBackgroundResource(R.mipmap.bg_option_white);
        // nextInt(4) returns 0..3, so adding 1 gives slots 1..4.
        mRightPos=random.nextInt(4)+1;
    }

    /**
     * Grades the first tap only: mIsCanClick blocks later taps until reset. A right tap marks the
     * word 1 in WordDao and counts it; a wrong tap marks it 2, also highlights the correct slot,
     * and reads the tapped text from tvList at mClickPos-1.
     */
    private void setBackground(TextView textView){
        if (!mIsCanClick){
            return;
        }
        mIsCanClick=false;
        ll_bottom.setVisibility(View.VISIBLE);
        if (mClickPos==mRightPos){
            textView.setBackgroundResource(R.mipmap.bg_option_right);
            mRightCount++;
            mWordDao.updateAnswer(mWordList.get(mPosQuestion).getId(),1);
            mClickWord = mRightWord;
        }else{
            mWordDao.updateAnswer(mWordList.get(mPosQuestion).getId(),2);
            textView.setBackgroundResource(R.mipmap.bg_option_wrong);
            setRightBackground();
            mClickWord=(String) tvList.get(mClickPos - 1).getText();
        }
        Log.d("mClickWord", "setBackground: "+mClickWord);

        Word answer= (Word) textView.getTag();
        // URL is base + source + "/word/" + the part of the sound name before the first underscore
        // + "/" + the full sound name + ".mp3"; e.g. sound "ab_3" with source "s" gives base +
        // "s/word/ab/ab_3.mp3".
        String soundUrl= Constant.JAPAN_AUDIO_BASE_URL_20210623 +answer.getSource()+"/word/" +answer.getSound().split("_")[0] +"/"+answer.getSound()+".mp3";
        // reset is required before setDataSource because the player may still hold the previous
        // question's audio.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(soundUrl);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Recording must come after mClickWord is set above, because the record reads that field.
        analysisUserAnswer(mRightWord,mClickWord);

        isContinue();
    }

    /**
     * Each option handler sets mClickPos first; setBackground relies on it for grading and for the
     * tvList lookup.
     */
    void clickOption1(){
        mClickPos=1;
        setBackground(rb_1);
    }

    void clickOption2(){
        mClickPos=2;
        setBackground(rb_2);
    }

    void clickOption3(){
        mClickPos=3;
        setBackground(rb_3);
    }

    void clickOption4(){
        mClickPos=4;
        setBackground(rb_4);
    }

    private void setRightBackground(){
        if (mRightPos==1){
            rb_1.setBackgroundResource(R.mipmap.bg_option_right);
        }else if (mRightPos==2){
            rb_2.setBackgroundResource(R.mipmap.bg_option_right);
        }else if (mRightPos==3){
            rb_3.setBackgroundResource(R.mipmap.bg_option_right);
        }else if (mRightPos==4){
            rb_4.setBackgroundResource(R.mipmap.bg_option_right);
        }
    }

    /**
     * Fails the level once wrong answers reach 20% of the level size. With 30 words the limit is
     * 6, so the sixth wrong answer opens the dialog; after 10 answered with 4 right the accuracy
     * shows as "40.00%".
     */
    private void isContinue(){
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        if ((mPosQuestion+1-mRightCount)>=mWordList.size()*0.2){
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("共做：");
            stringBuilder.append(mPosQuestion+1);
            stringBuilder.append("题，做对：");
            stringBuilder.append(mRightCount);
            stringBuilder.append("题，正确比例：");
            stringBuilder.append(decimalFormat.format(mRightCount*1.0f/(mPosQuestion+1)*100));
            stringBuilder.append("%");
            showAlertDialog(stringBuilder.toString(),"闯关失败",true);
        }
    }

    /**
     * On the last question, the saved level is raised only when this is the newest unlocked level,
     * so replays unlock nothing; the event is posted either way and the success dialog takes over.
     */
    void nextWord(){
        //当前关最后一道题的时候按下next键，会提示闯关成功
        if (mPosQuestion==mWordList.size()-1){
            if (mLevel==mClickLevel){
                SPUtil.Instance().plusLevel(mNlevel);
            }
            EventBus.getDefault().post(new PassLevelChangeNlevelNotChange(mNlevel));
            showCompleteDialog();
            return;
        }

        setTransiton();

        if (mPosQuestion<mWordList.size()){
            mPosQuestion++;
            mTitle.setText((mPosQuestion+1)+"/"+mWordList.size());
            initChoice();
        }else {
            ToastUtil.showToast(this,"已经是第一个单词了");
        }


    }

    void seeExplain(){
        ll_see_explain.setVisibility(View.VISIBLE);
    }

    /**
     * The DAO receives the flag as it was before the toggle, and the in-memory word is flipped
     * afterwards so the checkbox state matches on the next read.
     */
    void collect(){
        mWordDao.collect(mWordList.get(mPosQuestion).getId(),mWordList.get(mPosQuestion).isCollect());
        mWordList.get(mPosQuestion).setCollect(!mWordList.get(mPosQuestion).isCollect());
    }

    void disapperBottom(){
        ll_see_explain.setVisibility(View.GONE);
    }

    void close(){
        ll_see_explain.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    /**
     * Back first closes the explanation panel if it is open. When leaving the newest level the
     * saved position is set to 0. Before the last question a confirm dialog is shown and records
     * are uploaded; on the last question records are uploaded and the screen closes.
     */
    @Override
    public void onBackPressed(){
        if (ll_see_explain.getVisibility()==View.VISIBLE){
            ll_see_explain.setVisibility(View.GONE);
            return;
        }
        if (mLevel==mClickLevel){
            if (mPosQuestion==mWordList.size()-1){
                SPUtil.Instance().putInt("curpos",0);
            }else {
                SPUtil.Instance().putInt("curpos",0);
            }
        }

        if (mPosQuestion<mWordList.size()-1){
            showAlertDialog("尚未闯关成功，即将退出？","",false);
            uploadExamRecord();

        }else {
            uploadExamRecord();
            super.onBackPressed();


        }
    }

    /**
     * Reuses one CustomDialog and replaces its content view on each call. With isShowList the
     * cancel button reads "错误列表" (error list), opens WordAllListActivity with type 2 for this
     * level, uploads and closes; otherwise it reads "取消" (cancel) and only dismisses. Confirm
     * always uploads and finishes.
     */
    private void showAlertDialog(String content,String title,boolean isShowList){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_custom, null);
        mAlertDialog.setContentView(view);
        TextView dialog_content = view.findViewById(R.id.tv_dialog_content);
        TextView dialog_title=view.findViewById(R.id.tv_dialog_title);
        View view_line=view.findViewById(R.id.line);
        Button dialog_cancel = view.findViewById(R.id.btn_dialog_no);
        Button dialog_confirm = view.findViewById(R.id.btn_dialog_yes);
        dialog_content.setText(content);
        if (!TextUtils.isEmpty(title)){
            dialog_title.setText(title);
        }
        if (isShowList){
            dialog_cancel.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            dialog_cancel.setText("错误列表");
        }else{
            dialog_cancel.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            dialog_cancel.setText("取消");
        }
        mAlertDialog.show();
        // Width is applied after show so the window exists; it is set to 80% of the display width.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams dialogParams = mAlertDialog.getWindow().getAttributes();
        dialogParams.width = (int) (display.getWidth() * 0.8);
        mAlertDialog.getWindow().setAttributes(dialogParams);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
                if (isShowList){
                    Intent intent=new Intent(ExceriseWordActivity.this, WordAllListActivity.class);
                    intent.putExtra("type",2);
                    intent.putExtra("position",mClickLevel);
                    startActivity(intent);
                    uploadExamRecord();
                    finish();
                }
            }
        });
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadExamRecord();//统计上传测评数据
                finish();
            }
        });
    }

    /**
     * 完成后的弹窗
     */
    private void showCompleteDialog(){
         // Touching outside, closing and sharing all end in onBackPressed; since the index is then
         // on the last question, that path uploads the records and closes the activity.
         Dialog dialog=new OutsideClickDialog(this,R.style.Dialog) {
             @Override
             protected void onTouchOutside() {
                 ToastUtil.showToast(ExceriseWordActivity.this,"恭喜您闯关成功呢，请开始下一关吧！");
                 onBackPressed();
             }
         };
        mSuccessView = LayoutInflater.from(this).inflate(R.layout.dialog_word_share, null);
        TextView txt_stage_num=mSuccessView.findViewById(R.id.txt_stage_num);//关卡数
        TextView txt_word_num=mSuccessView.findViewById(R.id.txt_word_num);//单词数
        ImageView iv_close=mSuccessView.findViewById(R.id.iv_close);
        Button btn_share=mSuccessView.findViewById(R.id.btn_share);
        dialog.setContentView(mSuccessView);
        // mLevel still holds the value read before plusLevel, so a first clear shows mLevel levels
        // and a replay shows mLevel-1; the word count multiplies that number by the words per
        // level.
        if (mLevel==mClickLevel){
            txt_stage_num.setText("恭喜您成功闯过" + (mLevel) + "关");
            txt_word_num.setText("共学习单词" + (mLevel * LevelHelper.getLevelWordNum()) + "个");
        }else {
            txt_stage_num.setText("恭喜您成功闯过" + (mLevel-1) + "关");
            txt_word_num.setText("共学习单词" + ((mLevel-1) * LevelHelper.getLevelWordNum()) + "个");
        }
        dialog.show();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ToastUtil.showToast(ExceriseWordActivity.this,"恭喜您闯关成功呢，请开始下一关吧！");
                onBackPressed();
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs a login; without one a LoginEventbus event is posted instead of
                // opening WordShareActivity.
                if (AccountManager.newInstance().isLogin()){
                    Intent intent=new Intent(ExceriseWordActivity.this, WordShareActivity.class);
                    intent.putExtra("nlevel",mNlevel);
                    startActivity(intent);
                }else {
                    EventBus.getDefault().post(new LoginEventbus());
                }
                onBackPressed();
            }
        });
    }

    /**
     * Sends nothing when no question was answered or the user is not logged in. The request is
     * asynchronous; a result of 1 shows a toast on the UI thread, adding the points when jiFen is
     * not 0, and any other outcome is only logged.
     */
    private void uploadExamRecord(){
        if (testRecordMap.size()==0){//练习的单词数为0，不上传
            return;
        }
        if (!AccountManager.newInstance().isLogin()){
            return;
        }
        HttpRetrofitManager.getInstance().getRetrofitService().uploadExamRecord(Constant.UPLOAD_EXAMRECORD_URL,getExamRecordBody()).enqueue(new Callback<ExamRecordResponse>() {

            @Override
            public void onResponse(Call<ExamRecordResponse> call, Response<ExamRecordResponse> response) {
                //返回成功代码
                if (response.body() != null && response.body().result == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response.body().jiFen == 0) {
                                ToastUtil.showToast(ExceriseWordActivity.this, "测评数据成功同步到云端。");
                            } else {
                                ToastUtil.showToast(ExceriseWordActivity.this, "测评数据成功同步到云端 +" + response.body().jiFen + "积分");
                            }
                        }
                    });
                } else {
                    Log.e("error", "测评数据上传失败");
                }

            }

            @Override
            public void onFailure(Call<ExamRecordResponse> call, Throwable t)
            {
                Log.e("error", "测评数据上传失败");
            }
        });
        testRecordMap.clear();
    }

    /**
     * 分析答案，存储统计数据
     *
     * @param rightAnswer 正确答案
     * @param userAnswer 用户选择的答案
     */
    private void analysisUserAnswer(String rightAnswer, String userAnswer){
        //上传测评记录
        TestRecord record = new TestRecord();
        record.UserAnswer= mClickWord;
        record.RightAnswer = mRightWord;
        record.BeginTime=mBeginTime;
        record.TestTime=mDeviceInfo.getCurrentTime();
        record.TestMode = "W";
        record.Category = "单词闯关";
        // LessonId is the word's id and TestId its index field, both taken from the question at
        // mPosQuestion.
        record.LessonId = mWordList.get(mPosQuestion).getId();
        record.TestId = mWordList.get(mPosQuestion).getIdindex();
        record.TitleNum = 0;
        record.IsUpload = 1;
        record.uid = AccountManager.newInstance().getUserId() + "";
        if (userAnswer.equals(rightAnswer) || ("0".equals(rightAnswer) && "1".equals(userAnswer))) {
            record.AnswerResut = 1;
        } else {
            record.AnswerResut = 0;
        }
        testRecordMap.put(mPosQuestion,record);
    }

    /**
     * Signs with MD5 of userId + appId + lesson + key + the current date, so the signature only
     * matches on the same calendar day.
     */
    private ExamRecordPost getExamRecordBody(){

        String userId = AccountManager.newInstance().getUserId() + "";
        String appId = "YOUR_APP_ID";
        String lesson = BiaoriUrlUtil.getLevel(mNlevel);
        String key = "YOUR_SIGN_KEY";
        String sign = MD5.getMD5ofStr(userId + appId + lesson + key + getCurTime());


        ExamRecordPost body = new ExamRecordPost();
        body.setAppId(appId);
        body.setUid(userId);
        body.setLesson(BiaoriUrlUtil.getLevel(mNlevel));
        body.setSign(sign);
        body.setFormat("json");
        body.setDeviceId(Build.MODEL);
        body.setMode(2);


        //计算已做的正确题目
        List<TestRecord> testRecordList = new ArrayList<>(testRecordMap.values());
        // Right answers are counted from the stored records rather than mRightCount, so each
        // question index counts once.
        int rightCount = 0;
        for (int i = 0; i < testRecordList.size(); i++) {
            int result = testRecordList.get(i).AnswerResut;
            if (1 == result) {
                rightCount = rightCount + 1;
            }
        }
        body.setTestList(testRecordList);

        List<Score> scoreList = new ArrayList<>();
        Score score = new Score();
        score.lessontype = "W";
        score.category = "W";
        // Percentage over the questions up to the current position; e.g. 3 right with
        // mPosQuestion=3 gives "75.0".
        score.Score = "" + rightCount * 100.0 / (mPosQuestion + 1);
        score.testCnt = "" + (mPosQuestion + 1);
        scoreList.add(score);
        body.setScoreList(scoreList);

        return body;

    }

    /**
     * Returns the date alone, as "yyyy-MM-dd", for the upload signature.
     */
    private String getCurTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return simpleDateFormat.format(curDate);

    }

}
