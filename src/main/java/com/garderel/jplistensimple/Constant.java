/*
 * Holds the string constants the app uses: short key names, ad slot names, and the web endpoints
 * and file-storage locations it reaches. Most URLs are built when the class initializes, by
 * joining a host prefix from CommonConstant with a fixed path. The fields are left non-final so
 * that updateAddress can rebuild them from whatever the prefixes hold when it runs. That rebuild
 * repeats each declaration's expression by hand, so any URL added or changed here must be changed
 * in both places, or the two will disagree after the method runs. A few entries use fixed hosts
 * and never follow the prefixes.
 */
package com.garderel.jplistensimple;

import android.os.Environment;

import com.example.commonlibrary.CommonConstant;

/**
 * Only static members; the class keeps no instance state, so it is used without creating an
 * instance.
 */
public class Constant {
    /**
     * These are compile-time constants, which Java inlines into every class that reads them, so
     * changing one needs those classes recompiled too.
     */
    public static final String AD_ADS1 = "ads1";
    public static final String AD_ADS2 = "ads2";
    public static final String AD_ADS3 = "ads3";
    public static final String AD_ADS4 = "ads4";
    public static final String AD_ADS5 = "ads5";
    /**
     * Being a compile-time false, any branch guarded only by this flag never runs.
     */
    public static final boolean ENABLE_SHARE = false;
    /**
     * Includes the leading dot, so it is joined straight onto a base name; for example "12" + MP3
     * gives "12.mp3".
     */
    public static final String MP3 = ".mp3";
    /**
     * Date-time text laid out as year-month-day hour:minute:second, so any parser reading it must
     * use that same pattern.
     */
    public static final String REVIEW_TIME = "2020-01-23 20:00:00";
    /**
     * Renaming any of these key strings changes the key itself, not just a label, so anything
     * keyed by the previous spelling no longer matches.
     */
    public static final String SP_COLLECTED_PERSONAL = "COLLECTED_PERSONAL";
    public static final String SP_KEY_JQB = "JQB";
    public static final String SP_KEY_OAID = "OAID";
    public static final String SP_KEY_SDKINT = "SDK_INT";
    public static final String SP_KEY_SJH = "SJH";
    public static final String SP_KEY_TX = "TX";
    public static final String SP_KEY_USERNAME = "USERNAME";
    public static String GET_WORD_TO_PDF = CommonConstant.AI_URL + "/management/getJpWordToPDF.jsp";
    public static String GET_AD_ENTRY_ALL = CommonConstant.AD_SPLASH_URL + "/getAdEntryAll.jsp";
    /**
     * A fixed host ending in a question mark, so callers append query parameters directly with no
     * separator before the first; it does not follow CommonConstant at all.
     */
    public static String GET_REGISTER_ALL = "http://api.sample-reg.example/getRegisterAll.jsp?";
    public static String GET_JP_EXAM = CommonConstant.AI_URL + "/japanapi/getJpExam.jsp";
    public static String GET_NTEST_DETAIL = CommonConstant.M_URL + "/jlpt1/getNTestDetail.jsp";
    /**
     * Ends in a slash so a file name can be appended directly; the path holds non-ASCII
     * characters, kept here as raw text rather than percent-encoded.
     */
    public static String Question_IAMGE_URL = CommonConstant.STATIC2_URL + "/标日/images/";

    public static String Question_AUDIO_URL = CommonConstant.STATIC2_URL + "/sounds/6/";

    public static String GET_QQ_URL = CommonConstant.M_URL + "/m_login/getQQGroup.jsp?type=riyu";

    public static String EVALUTE_RECORD = CommonConstant.NEW_DUBBING_PREFIX + "/jtest/";



    /**
     * This, PERSONAL_INFO_URL, LOGIN_GY_SEC_VERIFY and REGIST_URL are the same string, so the
     * operations can differ only in what callers send to it.
     */
    public static String lOGIN_URL = CommonConstant.API_COM_CN_URL + "/v2/api.zaldenix";

    public static String PERSONAL_INFO_URL = CommonConstant.API_COM_CN_URL + "/v2/api.zaldenix";

    public static String GET_EVERYDAY_SENTENCE_URL = CommonConstant.AIS_URL + "/japanapi/getEverydayJapan.jsp";

    public static String GET_MICRO_LESSON_DATA_URL = CommonConstant.CLASS_URL + "/getClass.zaldenix";

    public static String GET_NEWS_DATA_URL = CommonConstant.APPS_URL + "/zaldenix/titleApi.jsp";

    public static String LOGIN_GY_SEC_VERIFY = CommonConstant.API_COM_CN_URL + "/v2/api.zaldenix";

    public static String GET_ORAL_SHOW_DATA_URL = CommonConstant.CMS_URL + "/dataapi/jsp/getOralShow.jsp";

    public static String GET_LOCATION_URL = CommonConstant.APPS_URL + "/minutes/doCheckIP.jsp";

    public static String GET_CALENDAR_URL = CommonConstant.APP_URL + "/getShareInfoShow.jsp";

    /**
     * Already carries a query string, so any further parameter must be joined with & rather than
     * ?.
     */
    public static String SUBMIT_PERSONAL_INFO = CommonConstant.API_COM_CN_URL + "/v2/api.zaldenix?format=json&protocol=99010&platform=andriod";

    public static String Vertify_PHONENUM = CommonConstant.API_COM_CN_URL + "/sendMessage3.jsp?format=json";

    public static String REGIST_URL = CommonConstant.API_COM_CN_URL + "/v2/api.zaldenix";

    /**
     * Ends with uid= so the caller appends the id value itself; appending 1234 gives a URL ending
     * in avatar?uid=1234.
     */
    public static String UPLOAD_PORTRAIT_URL = CommonConstant.API_COM_CN_URL + "/v2/avatar?uid=";

    //阿里支付
    public static String ALI_PAY_URL = CommonConstant.VIP_URL + "/chargeapinew.jsp?";
    //sign请求
    public static String ALI_PAY_GET_SIGN = CommonConstant.VIP_URL + "/alipay.jsp";
    //支付成功的通知
    public static String NOTIFY_PAY = CommonConstant.VIP_URL + "/notifyAliNew.jsp";

    /**
     * The trailing ? means parameters follow it directly, with no separator before the first one.
     */
    public static String WEIXIN_URL = CommonConstant.VIP_URL + "/weixinPay.jsp?";

    /**
     * The query already fixes protocol=91001, so added parameters start with &.
     */
    public static String feedBackUrl = CommonConstant.APIS_URL + "/v2/api.zaldenix?protocol=91001";

    /**
     * Same string as GET_QQ_URL, but each field is held and refreshed on its own, so editing one
     * does not change the other.
     */
    public static String QQ_GROUP_URL = CommonConstant.M_URL + "/m_login/getQQGroup.jsp?type=riyu";

    /**
     * A compile-time constant, so the storage paths below can read it regardless of declaration
     * order during class initialization.
     */
    public static final String package_dajia = "com.ai.dajia";


    public static String SHARE_ICON_URL = CommonConstant.APP_URL + "/ios/images/bignews/";
    /**
     * Same value as JAPAN_AUDIO_BASE_URL_20210623 and GRAMMAR_AUDIO_URL; they are separate fields,
     * so changing one leaves the others as they are.
     */
    public static String LESSON_URL = CommonConstant.STATIC2_URL + "/Japan/";

    /**
     * Same path as STUDYRECORD_URL, but held and rebuilt as a field of its own.
     */
    public static String UPDATE_STUDY_RECORD_NEW = CommonConstant.DAXUE_URL + "/ecollege/updateStudyRecordNew.jsp";

    //用户状态记录
    public static String GET_USER_ACTION_RECORD =CommonConstant.API_CN_URL + "/credits/getuseractionrecord.jsp";

    //判断是否最新版本
    public static String IS_LATEST =CommonConstant.API_CN_URL + "/mobile/android/dajia/islatest.plain";


    /**
     * 单词及课文音频地址
     */

    public static String JAPAN_AUDIO_BASE_URL_20210623 = CommonConstant.STATIC2_URL+"/Japan/";

    /**
     * 语法音频
     */
    public static String GRAMMAR_AUDIO_URL = CommonConstant.STATIC2_URL + "/Japan/";
    /**
     * 每日一句音频
     */
    public static String EVERYDAY_SENTENCE_BASE_URL = CommonConstant.STATIC2_URL+"/";
    /**
     * Environment.getExternalStorageDirectory() returns a File and the + uses its path text; if
     * that is /storage/emulated/0, the result is /storage/emulated/0/Android/data/ followed by
     * package_dajia and /AIEnglish/biaori/record/.
     */
    public static String LESSON_RECORD_PATH = Environment.getExternalStorageDirectory() + "/Android/data/" + Constant.package_dajia +"/AIEnglish/biaori/record/";

    public static String AUDIO_FILE_PATH = Environment.getExternalStorageDirectory() + "/Android/data/" + Constant.package_dajia +"/AIEnglish/audio/";
    /**
     * Differs from LESSON_RECORD_PATH only in one directory name, which here is non-ASCII, so the
     * two resolve to separate folders.
     */
    public static String RECORD_PATH = Environment.getExternalStorageDirectory() + "/Android/data/" + Constant.package_dajia +"/AIEnglish/标日/record/";

    /**
     * This and WORD_SENTENCE_URL share the /Japan/10000/ base, the second adding sentence/; both
     * end in a slash so a file name is appended directly.
     */
    public static String WORD_PRON_URL = CommonConstant.STATIC2_URL + "/Japan/10000/";
    public static String WORD_SENTENCE_URL = CommonConstant.STATIC2_URL + "/Japan/10000/sentence/";

    //激活账号
    public static String WEB_REGISTER_URL = "http://m.sample-learn.example/m_login/inputPhone.jsp";
    /**
     * Already fixes a type parameter, so added parameters begin with &.
     */
    public static String BROADCAST_URL = CommonConstant.M_URL + "/voaS/play.jsp?type=biaori";
    public static String MERGE_AUDIOS_URL = CommonConstant.NEW_DUBBING_PREFIX + "/jtest/merge/";

    //usercenter
    public static String SHUOSHUO_URL = CommonConstant.VOA_URL + "/voa/";
    /**
     * Platform, format and protocol are fixed in the query, so callers add the rest with &.
     */
    public static String PUBLISH_RECORD_URL = CommonConstant.VOA_URL + "/voa/UnicomApi?platform=android&format=json&protocol=60002";
    public static String STUDYRECORD_URL = CommonConstant.DAXUE_URL + "/ecollege/updateStudyRecordNew.jsp";
    public static String UPLOAD_EXAMRECORD_URL = CommonConstant.DAXUE_URL + "/ecollege/updateExamRecord.jsp";
    public static String GET_EXAMRECORD_URL = CommonConstant.DAXUE_URL + "/ecollege/getExamDetail.jsp";
    /**
     * This and the next field end in ?, ready for query parameters to be appended directly.
     */
    public static String GET_TESTRECORD_URL = CommonConstant.DAXUE_URL + "/ecollege/getTestRecordDetail.jsp?";
    public static String UPLOAD_TESTRECORD_URL = CommonConstant.DAXUE_URL + "/ecollege/updateTestRecordInput.jsp?";
    //end usercenter

    //更改用户信息
    public static String USERINFO_URL = CommonConstant.API_COM_CN_URL + "/v2/api.zaldenix?";
    /**
     * Unlike USERINFO_URL, this one already fixes format and protocol, so callers continue with &.
     */
    public static String USERNAME_MODIFY = CommonConstant.API_COM_CN_URL + "/v2/api.zaldenix?format=json&protocol=10012";
    //获取各版本的version
    public static String LEVEL_WORD_VERSION = CommonConstant.AI_URL + "/japanese/japanese/getVersionJson";
    //各版本的单词列表list
    public static String LEVEL_WORD_URL_OLD = CommonConstant.AI_URL + "/japanese/japanese/getWordJson?";
    /**
     * Each _OLD field sits beside a newer counterpart on a different prefix: AI_URL for the old
     * ones, AIS_URL or NEW_DUBBING_PREFIX for the new, so switching between them also switches
     * host.
     */
    public static String LEVEL_SEN_URL_OLD = CommonConstant.AI_URL + "/japanese/japanese/getSentenceJson?";
    //新版获取单词和例句合并在一起
    public static String LEVEL_WORD_SEN_URL = CommonConstant.AIS_URL + "/japanapi/getJpWordSentenceAll.jsp";


    /**
     * 测评记录
     */
    public static String USER_EVALUTE_URL = CommonConstant.AI_URL + "/management/getTestRecord.jsp?";


    /**
     * pdf
     */
    public static String PDF_GET_URL = CommonConstant.AI_URL + "/management/getJapanesePdfFile.jsp?";
    public static String PDF_GET_URL_CN = CommonConstant.AI_URL + "/management/getJapanesePdfFileWithCn.jsp?";
    /**
     * A bare prefix with no trailing slash, so anything appended must bring its own leading /.
     */
    public static String PDF = CommonConstant.AI_URL + "/management";

    /**
     * 课文
     */
    public static String LESSON = CommonConstant.AIS_URL + "/jpbook/sentence/getSentence?";


    /**
     * 课本相关
     */
    public static String LESSON_VERSION = CommonConstant.AI_URL + "//japanese/japanese/jpsGetVersion?source=";
    public static String LESSON_DETAIL = CommonConstant.AI_URL + "/japanese/japanese/jpsGetSentence?";
    /**
     * No trailing slash, so whatever is appended supplies its own separator.
     */
    public static String DAJIA_URL = CommonConstant.STATIC2_URL + "/Japan/dajiade";

    /**
     * 测试中心
     */
    public static String Tongji_Word = CommonConstant.DAXUE_URL + "/ecollege/getPassHomePage.jsp?";
    public static String Tongji_Speak = CommonConstant.AI_URL + "/management/getHomePage.jsp?";
    public static String Tongji_Listen = CommonConstant.DAXUE_URL + "/ecollege/getStudyRanking.jsp?";

    /**
     * A fixed literal rather than one built from DAXUE_URL, so prefix values never reach it.
     */
    public static String Tongji_Word_Detail = " http://daxue.sample-learn.example/ecollege/getPassHomePage.jsp?";
    public static String Tongji_Speak_Detail = CommonConstant.AI_URL + "/management/getDetailInfo.jsp?";
    public static String Tongji_Listen_Detail = CommonConstant.DAXUE_URL + "/ecollege/getStudyRecordByTestMode.jsp?";

    /**
     * 主页显示课本上的信息
     */
    public static String Home_Keben_Show = CommonConstant.AI_URL + "/japanese/japanese/doCheckJP?";
    public static String Home_Keben_Show_byAPPID = CommonConstant.AIS_URL + "/japanapi/getJpBook.jsp?";
    /**
     * Ends in a slash so a cover file name is appended directly.
     */
    public static String BOOK_COVER_IMAGE = CommonConstant.STATIC2_URL + "/Japan/image/";

    /**
     * 每本书的课文获取
     */
    public static String LESSON_SEN_OLD_20210227 = CommonConstant.AI_URL + "/japanese/japanese/getSentence";
    public static String LESSON_SEN = CommonConstant.NEW_DUBBING_PREFIX + "/japanapi/getJpSentence.jsp";

    public static String LESSON_VERSION_NEW = CommonConstant.AI_URL + "/japanese/japanese/getLesson";
    public static String LESSON_VERSION_INT_SOURCE = CommonConstant.AIS_URL + "/japanapi/getJpLesson.jsp";


    /**
     * 单词及例句
     */
    public static String LESSON_SEN_AND_WORD_OLD = CommonConstant.AI_URL + "/japanese/japanese/getWordSentence";
    public static String LESSON_SEN_AND_WORD = CommonConstant.AIS_URL + "/japanapi/getJpWordSentence.jsp?";

    /**
     * 所有语法内容
     */
    public static String ALL_GRAMMAR_OLD = CommonConstant.AI_URL + "/japanese/japanese/getGrammar";
    public static String ALL_GRAMMAR = CommonConstant.AIS_URL + "/japanapi/getJpGrammar.jsp";

    /**
     * 按教材获取全部单词及例句
     */
    public static String ALL_SENTENCE_WORD_BY_SOURCE = CommonConstant.AI_URL + "/japanese/japanese/getWordSentenceAll?";


    /**
     * qq群
     */
    public static String GET_SERVER_QQ = CommonConstant.AI_URL + "/japanapi/getJpQQ.jsp";


    /**
     * 上传收藏的单词
     */
    public static String UPDATE_WORD_COLLECT = CommonConstant.AIS_URL + "/api/updateWordCollect.jsp";

    /**
     * 获取服务器上收藏的单词
     */
    public static String GET_WORD_COLLECT = CommonConstant.AIS_URL + "/api/getWordCollect.jsp";

    //更新域名
    public static void updateAddress() {
        // Each line repeats the matching declaration so the URL is rebuilt from the current
        // CommonConstant prefixes. The initializers ran only once, so without this call a later
        // prefix value would not reach these fields. Fields that are not listed here are never
        // rebuilt.
        GET_WORD_TO_PDF = CommonConstant.AI_URL + "/management/getJpWordToPDF.jsp";
        GET_AD_ENTRY_ALL = CommonConstant.AD_SPLASH_URL + "/getAdEntryAll.jsp";
        GET_JP_EXAM = CommonConstant.AI_URL + "/japanapi/getJpExam.jsp";
        GET_NTEST_DETAIL = CommonConstant.M_URL + "/jlpt1/getNTestDetail.jsp";
        Question_IAMGE_URL = CommonConstant.STATIC2_URL + "/标日/images/";

        Question_AUDIO_URL = CommonConstant.STATIC2_URL + "/sounds/6/";

        GET_QQ_URL = CommonConstant.M_URL + "/m_login/getQQGroup.jsp?type=riyu";

        EVALUTE_RECORD = CommonConstant.NEW_DUBBING_PREFIX + "/jtest/";



        // The method only assigns, so calling it again just recomputes the same strings from
        // whatever the prefixes hold at that moment.
        lOGIN_URL = CommonConstant.API_COM_CN_URL + "/v2/api.zaldenix";

        PERSONAL_INFO_URL = CommonConstant.API_COM_CN_URL + "/v2/api.zaldenix";

        GET_EVERYDAY_SENTENCE_URL = CommonConstant.AIS_URL + "/japanapi/getEverydayJapan.jsp";

        GET_MICRO_LESSON_DATA_URL = CommonConstant.CLASS_URL + "/getClass.zaldenix";

        GET_NEWS_DATA_URL = CommonConstant.APPS_URL + "/zaldenix/titleApi.jsp";

        LOGIN_GY_SEC_VERIFY = CommonConstant.API_COM_CN_URL + "/v2/api.zaldenix";

        GET_ORAL_SHOW_DATA_URL = CommonConstant.CMS_URL + "/dataapi/jsp/getOralShow.jsp";

        GET_LOCATION_URL = CommonConstant.APPS_URL + "/minutes/doCheckIP.jsp";

        GET_CALENDAR_URL = CommonConstant.APP_URL + "/getShareInfoShow.jsp";

        SUBMIT_PERSONAL_INFO = CommonConstant.API_COM_CN_URL + "/v2/api.zaldenix?format=json&protocol=99010&platform=andriod";

        Vertify_PHONENUM = CommonConstant.API_COM_CN_URL + "/sendMessage3.jsp?format=json";

        REGIST_URL = CommonConstant.API_COM_CN_URL + "/v2/api.zaldenix";

        UPLOAD_PORTRAIT_URL = CommonConstant.API_COM_CN_URL + "/v2/avatar?uid=";

        //阿里支付
        ALI_PAY_URL = CommonConstant.VIP_URL + "/chargeapinew.jsp?";
        //sign请求
        ALI_PAY_GET_SIGN = CommonConstant.VIP_URL + "/alipay.jsp";
        //支付成功的通知
        NOTIFY_PAY = CommonConstant.VIP_URL + "/notifyAliNew.jsp";

        WEIXIN_URL = CommonConstant.VIP_URL + "/weixinPay.jsp?";

        feedBackUrl = CommonConstant.APIS_URL + "/v2/api.zaldenix?protocol=91001";

        QQ_GROUP_URL = CommonConstant.M_URL + "/m_login/getQQGroup.jsp?type=riyu";



        SHARE_ICON_URL = CommonConstant.APP_URL + "/ios/images/bignews/";
        LESSON_URL = CommonConstant.STATIC2_URL + "/Japan/";
        UPDATE_STUDY_RECORD_NEW = CommonConstant.DAXUE_URL + "/ecollege/updateStudyRecordNew.jsp";
        GET_USER_ACTION_RECORD =CommonConstant.API_CN_URL + "/credits/getuseractionrecord.jsp";
        IS_LATEST =CommonConstant.API_CN_URL + "/mobile/android/dajia/islatest.plain";

        JAPAN_AUDIO_BASE_URL_20210623 = CommonConstant.STATIC2_URL+"/Japan/";

        GRAMMAR_AUDIO_URL = CommonConstant.STATIC2_URL + "/Japan/";
        EVERYDAY_SENTENCE_BASE_URL = CommonConstant.STATIC2_URL+"/";
        // The storage paths are rebuilt too, which also re-reads the external storage directory
        // from Environment.
        LESSON_RECORD_PATH = Environment.getExternalStorageDirectory() + "/Android/data/" + Constant.package_dajia +"/AIEnglish/biaori/record/";

        AUDIO_FILE_PATH = Environment.getExternalStorageDirectory() + "/Android/data/" + Constant.package_dajia +"/AIEnglish/audio/";
        RECORD_PATH = Environment.getExternalStorageDirectory() + "/Android/data/" + Constant.package_dajia +"/AIEnglish/标日/record/";

        WORD_PRON_URL = CommonConstant.STATIC2_URL + "/Japan/10000/";
        WORD_SENTENCE_URL = CommonConstant.STATIC2_URL + "/Japan/10000/sentence/";

        BROADCAST_URL = CommonConstant.M_URL + "/voaS/play.jsp?type=biaori";
        MERGE_AUDIOS_URL = CommonConstant.NEW_DUBBING_PREFIX + "/jtest/merge/";

        //usercenter
        SHUOSHUO_URL = CommonConstant.VOA_URL + "/voa/";
        PUBLISH_RECORD_URL = CommonConstant.VOA_URL + "/voa/UnicomApi?platform=android&format=json&protocol=60002";
        STUDYRECORD_URL = CommonConstant.DAXUE_URL + "/ecollege/updateStudyRecordNew.jsp";
        UPLOAD_EXAMRECORD_URL = CommonConstant.DAXUE_URL + "/ecollege/updateExamRecord.jsp";
        GET_EXAMRECORD_URL = CommonConstant.DAXUE_URL + "/ecollege/getExamDetail.jsp";
        GET_TESTRECORD_URL = CommonConstant.DAXUE_URL + "/ecollege/getTestRecordDetail.jsp?";
        UPLOAD_TESTRECORD_URL = CommonConstant.DAXUE_URL + "/ecollege/updateTestRecordInput.jsp?";
        //end usercenter

        //更改用户信息
        USERINFO_URL = CommonConstant.API_COM_CN_URL + "/v2/api.zaldenix?";
        USERNAME_MODIFY = CommonConstant.API_COM_CN_URL + "/v2/api.zaldenix?format=json&protocol=10012";
        //获取各版本的version
        LEVEL_WORD_VERSION = CommonConstant.AI_URL + "/japanese/japanese/getVersionJson";
        //各版本的单词列表list
        LEVEL_WORD_URL_OLD = CommonConstant.AI_URL + "/japanese/japanese/getWordJson?";
        LEVEL_SEN_URL_OLD = CommonConstant.AI_URL + "/japanese/japanese/getSentenceJson?";
        //新版获取单词和例句合并在一起
        LEVEL_WORD_SEN_URL = CommonConstant.AIS_URL + "/japanapi/getJpWordSentenceAll.jsp";


        /**
         * 测评记录
         */
        USER_EVALUTE_URL = CommonConstant.AI_URL + "/management/getTestRecord.jsp?";


        /**
         * pdf
         */
        PDF_GET_URL = CommonConstant.AI_URL + "/management/getJapanesePdfFile.jsp?";
        PDF_GET_URL_CN = CommonConstant.AI_URL + "/management/getJapanesePdfFileWithCn.jsp?";
        PDF = CommonConstant.AI_URL + "/management";

        /**
         * 课文
         */
        LESSON = CommonConstant.AIS_URL + "/jpbook/sentence/getSentence?";


        /**
         * 课本相关
         */
        LESSON_VERSION = CommonConstant.AI_URL + "//japanese/japanese/jpsGetVersion?source=";
        LESSON_DETAIL = CommonConstant.AI_URL + "/japanese/japanese/jpsGetSentence?";
        DAJIA_URL = CommonConstant.STATIC2_URL + "/Japan/dajiade";

        /**
         * 测试中心
         */
        Tongji_Word = CommonConstant.DAXUE_URL + "/ecollege/getPassHomePage.jsp?";
        Tongji_Speak = CommonConstant.AI_URL + "/management/getHomePage.jsp?";
        Tongji_Listen = CommonConstant.DAXUE_URL + "/ecollege/getStudyRanking.jsp?";

        // Reassigned to the same fixed literal as its declaration, so this line leaves the value
        // unchanged.
        Tongji_Word_Detail = " http://daxue.sample-learn.example/ecollege/getPassHomePage.jsp?";
        Tongji_Speak_Detail = CommonConstant.AI_URL + "/management/getDetailInfo.jsp?";
        Tongji_Listen_Detail = CommonConstant.DAXUE_URL + "/ecollege/getStudyRecordByTestMode.jsp?";

        /**
         * 主页显示课本上的信息
         */
        Home_Keben_Show = CommonConstant.AI_URL + "/japanese/japanese/doCheckJP?";
        Home_Keben_Show_byAPPID = CommonConstant.AIS_URL + "/japanapi/getJpBook.jsp?";
        BOOK_COVER_IMAGE = CommonConstant.STATIC2_URL + "/Japan/image/";

        /**
         * 每本书的课文获取
         */
        LESSON_SEN_OLD_20210227 = CommonConstant.AI_URL + "/japanese/japanese/getSentence";
        // Keep each assignment identical to its declaration, or the URL will differ before and
        // after this method runs.
        LESSON_SEN = CommonConstant.NEW_DUBBING_PREFIX + "/japanapi/getJpSentence.jsp";

        LESSON_VERSION_NEW = CommonConstant.AI_URL + "/japanese/japanese/getLesson";
        LESSON_VERSION_INT_SOURCE = CommonConstant.AIS_URL + "/japanapi/getJpLesson.jsp";


        /**
         * 单词及例句
         */
        LESSON_SEN_AND_WORD_OLD = CommonConstant.AI_URL + "/japanese/japanese/getWordSentence";
        LESSON_SEN_AND_WORD = CommonConstant.AIS_URL + "/japanapi/getJpWordSentence.jsp?";

        /**
         * 所有语法内容
         */
        ALL_GRAMMAR_OLD = CommonConstant.AI_URL + "/japanese/japanese/getGrammar";
        // ALL_GRAMMAR uses AIS_URL while ALL_GRAMMAR_OLD uses AI_URL, so the two can point to
        // different hosts.
        ALL_GRAMMAR = CommonConstant.AIS_URL + "/japanapi/getJpGrammar.jsp";

        /**
         * 按教材获取全部单词及例句
         */
        ALL_SENTENCE_WORD_BY_SOURCE = CommonConstant.AI_URL + "/japanese/japanese/getWordSentenceAll?";


        /**
         * qq群
         */
        GET_SERVER_QQ = CommonConstant.AI_URL + "/japanapi/getJpQQ.jsp";


        /**
         * 上传收藏的单词
         */
        UPDATE_WORD_COLLECT = CommonConstant.AIS_URL + "/api/updateWordCollect.jsp";

        /**
         * 获取服务器上收藏的单词
         */
        GET_WORD_COLLECT = CommonConstant.AIS_URL + "/api/getWordCollect.jsp";
    }
}
