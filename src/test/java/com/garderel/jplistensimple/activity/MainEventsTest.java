/*
 * Starts MainActivity with a MainTestServer in setUp and checks what the screen does for each
 * event posted on the default EventBus. Most tests read the next started intent and compare its
 * target and extras. PersonalSkipEvent goes through the server: N-test categories fetch questions
 * by a testId built from the event id, and book categories fetch a lesson by source. Those tests
 * check both what the DAOs stored and what the opened screen shows. tearDown destroys the activity
 * before stopping the server.
 */
package com.garderel.jplistensimple.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.oralshow.event.OralLoginEventbus;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.jps.LessonDetailActivity;
import com.garderel.jplistensimple.activity.login.LoginActivity;
import com.garderel.jplistensimple.entity.LessonBean;
import com.garderel.jplistensimple.entity.eventbus.RewardEventbus;
import com.garderel.jplistensimple.event.FragmentChangedInMainEvent;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.sqlite.dao.AnswerDao;
import com.garderel.jplistensimple.sqlite.dao.LessonTitleDao;
import com.garderel.jplistensimple.sqlite.dao.TitleInfoDao;
import com.garderel.jplistensimple.util.Web;
import com.zaldenix.headlinelibrary.event.HeadlineGoVIPEvent;
import com.zaldenix.headlinelibrary.ui.content.AudioContentActivityNew;
import com.zaldenix.headlinelibrary.ui.content.VideoContentActivityNew;
import com.zaldenix.headlinelibrary.ui.video.VideoMiniContentActivity;
import com.zaldenix.imooclib.event.ImoocBuyIyubiEvent;
import com.zaldenix.imooclib.event.ImoocBuyVIPEvent;
import com.zaldenix.imooclib.event.ImoocPayCourseEvent;
import com.zaldenix.module.dl.BasicDLPart;
import com.zaldenix.module.dl.DLItemEvent;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.favor.event.FavorItemEvent;
import com.zaldenix.sdk.data.iyu.IyuAdClickEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import personal.iyuba.personalhomelibrary.event.ArtDataSkipEvent;
import personal.iyuba.personalhomelibrary.event.PersonalSkipEvent;

import static com.garderel.jplistensimple.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Each event the main screen subscribes to opens its screen; the N-test and lesson paths. */
@RunWith(RobolectricTestRunner.class)
public class MainEventsTest {
    /**
     * Two N1 items for ids 20181201 and 20181202, whose right answers are options 1 and 2.
     */
    private static final String NTEST_N1 = "{\"itemList\":[" + item(20181201, "問題1", 1) + "," + item(20181202, "問題2", 2) + "]}";

    private MainTestServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Builds one item with one sentence, two answer options and an explanation naming the right
     * option. All of its parts repeat the same titleNum.
     */
    private static String item(int num, String title, int right) {
        return "{\"titleInfo\":{\"titleNum\":" + num + ",\"title\":\"" + title + "\"},"
                + "\"textList\":[{\"titleNum\":" + num + ",\"num\":1,\"sentence\":\"会議の資料\"}],"
                + "\"answer\":[{\"titleNum\":" + num + ",\"option\":1,\"answer\":\"提供して\"},{\"titleNum\":" + num + ",\"option\":2,\"answer\":\"提出して\"}],"
                + "\"explain\":{\"titleNum\":" + num + ",\"rightAnswer\":" + right + ",\"explain\":\"提出：提交\"}}";
    }

    @Before
    public void setUp() throws Exception {
        server = new MainTestServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * The intent is read right after posting, so the handler must have started its screen by the
     * time post returns. It is null when nothing was started.
     */
    private Intent post(Object event) {
        EventBus.getDefault().post(event);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eachEventOpensItsScreen() {
        // Both login events open LoginActivity. ImoocBuyIyubiEvent opens BuyIyubiActivity with its
        // own title.
        assertOpens(LoginActivity.class, post(new LoginEventbus()));
        assertOpens(LoginActivity.class, post(new OralLoginEventbus()));
        Intent intent = post(new ImoocBuyIyubiEvent());
        assertOpens(BuyIyubiActivity.class, intent);
        assertEquals("购买爱语币", intent.getStringExtra("title"));

        ImoocPayCourseEvent course = new ImoocPayCourseEvent();
        course.courseId = 12;
        course.productId = 3;
        course.body = "日语课程";
        course.price = 19.9;
        // The course event maps courseId to "month" and productId to "vipType". The price 19.9 is
        // passed as the string "19.9".
        intent = post(course);
        assertOpens(PayOrderActivity.class, intent);
        assertEquals(12, intent.getIntExtra("month", 0));
        assertEquals(3, intent.getIntExtra("vipType", 0));
        assertEquals("课程", intent.getStringExtra("subject"));
        assertEquals("日语课程", intent.getStringExtra("body"));
        assertEquals("19.9", intent.getStringExtra("price"));

        intent = post(new RewardEventbus("10积分"));
        assertOpens(AlertActivity.class, intent);
        // The reward text from the event appears in AlertActivity's tv_reward.
        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class, intent).setup().get();
        assertEquals("10积分", ((TextView) alert.findViewById(R.id.tv_reward)).getText().toString());

        // Buying VIP from the course module marks the intent with from "imooc".
        assertEquals("imooc", post(new ImoocBuyVIPEvent()).getStringExtra("from"));
        assertOpens(VipCenterActivity.class, post(new HeadlineGoVIPEvent()));

        IyuAdClickEvent ad = new IyuAdClickEvent();
        ad.info = new IyuAdClickEvent.Info();
        ad.info.linkUrl = "http://localhost/ad.html";
        intent = post(ad);
        assertOpens(Web.class, intent);
        assertEquals("http://localhost/ad.html", intent.getStringExtra("url"));

        FavorItemEvent favor = new FavorItemEvent();
        BasicFavorPart part = new BasicFavorPart();
        part.setType("voa");
        part.setId("301");
        part.setTitle("title");
        favor.items = Collections.singletonList(part);
        // A favourite of type "voa" opens the audio screen, and the download of type "ted" below
        // opens the video screen. Both pass the item id on as "id".
        intent = post(favor);
        assertOpens(AudioContentActivityNew.class, intent);
        assertEquals("301", intent.getStringExtra("id"));

        DLItemEvent dl = new DLItemEvent();
        BasicDLPart dlPart = new BasicDLPart();
        dlPart.type = "ted";
        dlPart.id = "302";
        dl.items = Collections.singletonList(dlPart);
        intent = post(dl);
        assertOpens(VideoContentActivityNew.class, intent);
        assertEquals("302", intent.getStringExtra("id"));

        ArtDataSkipEvent art = new ArtDataSkipEvent();
        art.voa = new ArtDataSkipEvent.Voa();
        art.voa.categoryString = "smallvideo";
        art.voa.voaid = 303;
        assertOpens(VideoMiniContentActivity.class, post(art));

        // Changing the fragment starts no screen; it moves the pager to index 4.
        assertNull(post(new FragmentChangedInMainEvent(4)));
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void nTestIsFetchedStoredAndShown() throws Exception {
        // For "n1" with id 20181202, the request carries testId "201812", the first six digits of
        // the id, and level "N1".
        server.bodies.put(MainTestServer.NTEST, NTEST_N1);
        PersonalSkipEvent event = new PersonalSkipEvent();
        event.category = "n1";
        event.id = 20181202;
        EventBus.getDefault().post(event);

        assertEquals("N1", server.last(MainTestServer.NTEST, "testId", "201812").getRequestUrl().queryParameter("level"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Both items' titles and the two answers of 20181202 are stored before the screen opens.
        assertEquals(2, new TitleInfoDao(activity).queryTitleInfo("201812", -1).size());
        assertEquals(2, new AnswerDao(activity).queryByTitleNum(20181202).size());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertOpens(TitleQuestionActivity.class, intent);
        // position_title is 1 because id 20181202 is the second item, index 1, of the reply.
        assertEquals(1, intent.getIntExtra("position_title", -1));

        TitleQuestionActivity screen = Robolectric.buildActivity(TitleQuestionActivity.class, intent).setup().get();
        assertEquals("問題2", ((TextView) screen.findViewById(R.id.tv_question)).getText().toString());
        assertEquals("1. 提供して\n2. 提出して", ((TextView) screen.findViewById(R.id.tv_answers)).getText().toString());
        // The explanation shows the right answer, 2, followed by the explain text.
        assertEquals("正确答案：2\n提出：提交", ((TextView) screen.findViewById(R.id.tv_explain)).getText().toString());
    }

    @Test
    public void emptyTestAnswerShowsNoQuestion() throws Exception {
        // An empty item list still opens the question screen, which then shows question_none. The
        // id 20180701 is sent as testId 201807.
        server.bodies.put(MainTestServer.NTEST, "{\"itemList\":[]}");
        PersonalSkipEvent event = new PersonalSkipEvent();
        event.category = "n2";
        event.id = 20180701;
        EventBus.getDefault().post(event);

        server.last(MainTestServer.NTEST, "testId", "201807");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        TitleQuestionActivity screen = Robolectric.buildActivity(TitleQuestionActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.question_none),
                ((TextView) screen.findViewById(R.id.tv_question)).getText().toString());
    }

    @Test
    public void bookLessonIsFetchedStoredAndShown() throws Exception {
        ListView list = activity.findViewById(R.id.lv_lesson);
        // Waits for the lesson list's two rows, so the list's own load is stored before the
        // event's reply updates lesson 2.
        waitFor(() -> list.getAdapter().getCount() == 2);
        PersonalSkipEvent event = new PersonalSkipEvent();
        event.category = "dajia";
        // "dajia" asks for source 7, and the id becomes lessonId.
        event.id = 2;
        server.bodies.put(MainTestServer.LESSON, "{\"data\":[{\"source\":7,\"lessonid\":2,\"lesson\":\"第2課\",\"title\":\"新しい\",\"titleCn\":\"新\"}]}");
        EventBus.getDefault().post(event);

        server.last(MainTestServer.LESSON, "lessonId", "2");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertOpens(LessonDetailActivity.class, intent);
        assertEquals("7", server.last(MainTestServer.LESSON, "lessonId", "2").getRequestUrl().queryParameter("source"));
        LessonTitleDao dao = new LessonTitleDao(activity);
        // The lesson is stored under source 7, and the stored title of lesson 2 becomes the one
        // from the reply.
        assertEquals(1, dao.hasLessonBean(7, 2));
        assertEquals("新しい", dao.queryBySource(7).get(1).getTitle());
        LessonDetailActivity screen = Robolectric.buildActivity(LessonDetailActivity.class, intent).setup().get();
        assertEquals("新しい", ((TextView) screen.findViewById(R.id.tv_lesson_title)).getText().toString());
    }

    @Test
    public void lessonsTabListsTheBookAndOpensALesson() throws Exception {
        ListView list = activity.findViewById(R.id.lv_lesson);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, new LessonTitleDao(activity).queryBySource(7).size());
        // Clicking row 1 passes position 1 and the LessonBean with lessonid 2.
        list.performItemClick(list, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertOpens(LessonDetailActivity.class, intent);
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(2, ((LessonBean) intent.getSerializableExtra("lesson_bean")).getLessonid());
    }

    @Test
    public void unknownCategoryAsksTheDefaultSource() throws Exception {
        // An unknown category asks for source 1. An empty data list shows a toast and starts no
        // screen.
        server.bodies.put(MainTestServer.LESSON, "{\"data\":[]}");
        PersonalSkipEvent event = new PersonalSkipEvent();
        event.category = "unknown";
        event.id = 5;
        EventBus.getDefault().post(event);

        assertEquals("1", server.last(MainTestServer.LESSON, "lessonId", "5").getRequestUrl().queryParameter("source"));
        waitFor(() -> ShadowToast.showedToast("没有找到这一课"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
