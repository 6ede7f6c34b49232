package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.drametra.langbor.activity.ChargeActivity;
import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.wisdom.CollectionActivity;
import com.drametra.langbor.activity.wisdom.OrderListActivity;
import com.drametra.langbor.activity.wisdom.PayActivity;
import com.drametra.langbor.activity.wisdom.TeachingActivity;
import com.drametra.langbor.bean.love.CourseAbleBean;
import com.drametra.langbor.fragment.wisdom.RecommendFragment;
import com.google.android.material.tabs.TabLayout;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.CourseApi;
import stubserver.TestBackend;
import stubserver.User;

/** Love courses: buying with gold, orders, the collection, and the lock on sections not bought. */
@RunWith(AppTestRunner.class)
public class CourseTest {

    private final CourseApi courses = TestBackend.server().courses;

    @Test
    public void buyingWithEnoughGoldMakesAnOrderAndLowersTheBalance() throws Exception {
        User me = signedInWithCourse("13900031001", "13900031002", "脱单秘籍", 60);
        me.gold = 100;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView icons = main.findViewById(R.id.recyclerView);
        icons.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), 0);
        icons.layout(0, 0, 4000, icons.getMeasuredHeight());
        icons.getChildAt(2).performClick(); // the discover row's third icon
        Activity home = next(main);
        assertEquals(RecommendFragment.class, home.getClass());
        assertTrue(Wait.until(() -> Screen.texts(home).containsAll(List.of("脱单秘籍", "60", "99金币", "脱单秘籍专题"))));

        Screen.click(home, "脱单秘籍");
        Activity course = next(home);
        assertTrue(Wait.until(() -> Screen.texts(course).contains("购买课程")));
        Screen.click(course, "购买课程");
        Activity pay = next(course);
        assertTrue(Screen.texts(pay).containsAll(List.of("脱单秘籍", "60金币")));
        pay.findViewById(R.id.finish_tv).performClick();

        Activity orders = next(pay);
        assertEquals(OrderListActivity.class, orders.getClass());
        assertEquals(40, me.gold);
        assertTrue(Wait.until(() -> Screen.texts(orders).containsAll(List.of("脱单秘籍", "实付款: 60金币"))));
        assertEquals(List.of(courseId), courses.orderedCourses(me.id));

        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(course); // back on the course
        Activity bought = next(course);
        assertTrue(Wait.until(() -> Screen.texts(bought).contains("60金币")));
        assertFalse(Screen.texts(bought).contains("购买课程"));
    }

    @Test
    public void buyingWithTooLittleGoldOpensRecharge() throws Exception {
        User me = signedInWithCourse("13900031003", "13900031004", "约会指南", 60);
        me.gold = 59;
        Activity course = teaching("购买课程");
        Screen.click(course, "购买课程");
        Activity pay = next(course);
        pay.findViewById(R.id.finish_tv).performClick();

        Intent recharge = SignInSteps.nextScreen(pay);
        assertEquals(ChargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertEquals(59, me.gold);
        assertTrue(courses.orderedCourses(me.id).isEmpty());
    }

    @Test
    public void aCollectedCourseShowsInTheCollection() throws Exception {
        User me = signedInWithCourse("13900031005", "13900031006", "沟通之道", 60);
        Activity course = teaching("收藏");
        Screen.click(course, "收藏");
        assertTrue(Wait.until(() -> Screen.texts(course).contains("已收藏")));

        Activity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        assertTrue(Wait.until(() -> Screen.texts(collection).contains("沟通之道")));
        assertEquals(List.of(courseId), courses.collectedCourses(me.id));
    }

    @Test
    public void aSectionOfACourseNotBoughtIsLockedAndOffersTheCourse() throws Exception {
        User me = signedInWithCourse("13900031007", "13900031008", "倾听的艺术", 60);
        Activity course = teaching("购买课程");
        ((TabLayout) course.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        assertTrue(Wait.until(() -> Screen.texts(course).contains("开场白")));

        RecyclerView sections = course.findViewById(R.id.rv_list);
        sections.getChildAt(0).findViewById(R.id.img_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("本章节尚未购买,快去购买课程吧~", ShadowToast.getTextOfLatestToast());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(PayActivity.class, next(course).getClass());
        assertTrue(courses.studiedSections(me.id).isEmpty());
    }

    @Test
    public void aSectionOfAFreeCoursePlaysAndCountsAsStudied() throws Exception {
        User me = signedInWithCourse("13900031011", "13900031012", "初次约会", 0);
        Activity course = teaching("免费");
        assertTrue(course.findViewById(R.id.text_pay).getVisibility() != View.VISIBLE);
        ((TabLayout) course.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        assertTrue(Wait.until(() -> Screen.texts(course).contains("开场白")));

        RecyclerView sections = course.findViewById(R.id.rv_list);
        sections.getChildAt(0).findViewById(R.id.img_play).performClick();
        assertEquals(View.VISIBLE, course.findViewById(R.id.rl_adio).getVisibility());
        assertTrue(Wait.until(() -> courses.studiedSections(me.id).size() == 1));
    }

    @Test
    public void aMentorFromAllMentorsShowsTheMentorsCourses() throws Exception {
        signedInWithCourse("13900031013", "13900031014", "恋爱心理学", 60);
        Activity home = Robolectric.buildActivity(RecommendFragment.class).setup().get();
        Screen.click(home.findViewById(R.id.text_desc));
        Activity mentors = next(home);
        assertTrue(Wait.until(() -> Screen.texts(mentors).containsAll(List.of("恋爱心理学导师", "恋爱技巧", "聊一聊"))));

        Screen.click(mentors, "恋爱心理学导师");
        Activity mentor = next(mentors);
        assertTrue(Wait.until(() -> Screen.texts(mentor).containsAll(List.of("恋爱心理学导师", "恋爱心理学", "0人正在学习"))));
    }

    @Test
    public void aSubjectShowsItsCourses() throws Exception {
        signedInWithCourse("13900031015", "13900031016", "分手挽回", 60);
        Activity home = Robolectric.buildActivity(RecommendFragment.class).setup().get();
        assertTrue(Wait.until(() -> Screen.texts(home).contains("分手挽回专题")));
        Screen.click(home, "分手挽回专题");
        Activity subject = next(home);
        assertTrue(Wait.until(() -> Screen.texts(subject).containsAll(List.of("分手挽回专题", "分手挽回", "99金币"))));
    }

    @Test
    public void loadingMoreShowsTheNextPageOfCourses() throws Exception {
        signedInWithCourse("13900031019", "13900031020", "第一课", 60);
        User mentor = SignedIn.oneClick("13900031019");
        for (int i = 2; i <= 11; i++) courses.addCourse(mentor, courses.addSubject("专题" + i), "第" + i + "课", 2, 60, 99, true);
        SignedIn.oneClick("13900031020");
        RecommendFragment home = Robolectric.buildActivity(RecommendFragment.class).setup().get();
        RecyclerView.Adapter<?> shown = ((RecyclerView) home.findViewById(R.id.video_rv)).getAdapter();
        assertTrue(Wait.until(() -> shown.getItemCount() == 10));
        home.onLoadMore(home.binding.refreshLayout); // the pull-up at the list's end
        assertTrue(Wait.until(() -> shown.getItemCount() == 11));
    }

    @Test
    public void aBannerOpensItsCourse() throws Exception {
        signedInWithCourse("13900031017", "13900031018", "婚姻经营", 60);
        courses.addBanner("", courseId);
        Activity home = Robolectric.buildActivity(RecommendFragment.class).setup().get();
        MZBannerView<?> banner = home.findViewById(R.id.my_banner);
        assertTrue(Wait.until(() -> banner.getViewPager().getChildCount() > 0));
        banner.getViewPager().getChildAt(0).performClick();
        Activity course = next(home);
        assertTrue(Wait.until(() -> Screen.texts(course).contains("婚姻经营")));
    }

    @Test
    public void aDeletedOrderLeavesMyOrdersButTheCourseStaysBought() throws Exception {
        User me = signedInWithCourse("13900031009", "13900031010", "爱的五种语言", 60);
        me.gold = 60;
        CourseAbleBean bean = new CourseAbleBean();
        bean.id = courseId;
        bean.courseCurrentPrice = 60;
        Activity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("courseAbleBean", bean)).setup().get();
        pay.findViewById(R.id.finish_tv).performClick();
        Activity orders = next(pay);
        assertTrue(Wait.until(() -> Screen.texts(orders).contains("爱的五种语言")));

        Screen.click(orders, "删除订单");
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该订单吗？", ((TextView) warning.findViewById(R.id.info_tv)).getText().toString());
        Screen.click(warning.findViewById(R.id.confirm_tv));
        assertTrue(Wait.until(() -> Screen.texts(orders).contains("暂无数据")));
        assertTrue(courses.orderedCourses(me.id).isEmpty());
        assertTrue(courses.hasBought(me.id, courseId));
    }

    // ---- steps

    private int courseId;

    /** A mentor's recommended course at the price (99 gold before) with one audio section; the buyer signed in. */
    private User signedInWithCourse(String mentorPhone, String buyerPhone, String title, int price) throws InterruptedException {
        SignedIn.agreed();
        User mentor = SignedIn.oneClick(mentorPhone);
        courses.addMentor(mentor, title + "导师", true, "恋爱技巧");
        courseId = courses.addCourse(mentor, courses.addSubject(title + "专题"), title, 2, price, 99, true);
        courses.addSection(courseId, "第一季", "开场白", 3, "http://127.0.0.1/none.mp3", 120);
        return SignedIn.oneClick(buyerPhone);
    }

    /** The course's page once it shows the text. */
    private Activity teaching(String shown) throws InterruptedException {
        Intent intent = new Intent().putExtra("id", String.valueOf(courseId));
        Activity course = Robolectric.buildActivity(TeachingActivity.class, intent).setup().get();
        assertTrue(Wait.until(() -> Screen.texts(course).contains(shown)));
        return course;
    }

    /** The screen the activity started, set up. */
    private static Activity next(Activity from) throws Exception {
        Intent intent = SignInSteps.nextScreen(from);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
