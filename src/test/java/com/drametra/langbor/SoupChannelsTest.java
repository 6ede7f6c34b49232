package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.activity.wisdom.CustomizedActivity;
import com.drametra.langbor.activity.wisdom.PoisonousActivity;
import com.drametra.langbor.activity.wisdom.PraiseActivity;
import com.drametra.langbor.activity.wisdom.SoupActivity;
import com.drametra.langbor.fragment.wisdom.PoisonousFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.TestBackend;
import stubserver.User;

/** Soup channels: a post in its channel, its like in the author's likes received; customizing channels. */
@RunWith(AppTestRunner.class)
public class SoupChannelsTest {

    @Before
    public void agreed() {
        SignedIn.agreed();
    }

    @Test
    public void aPostShowsInItsChannelAndItsLikeInTheAuthorsLikesReceived() throws Exception {
        CallPeer author = CallPeer.signIn(false);
        assertEquals(1, CallPeer.post("chickenSoup/publishChickenSoup.html", "{\"userId\":" + author.user.id
                + ",\"chickenSoupContent\":\"先干了这碗鸡汤\",\"chickenSoupImg\":\"http://127.0.0.1/a.png\",\"chickenSoupChannelId\":\"3\"}")
                .getIntValue("m_istatus"));
        User reader = SignedIn.oneClick("13900017001");

        PoisonousActivity channels = open(SoupActivity.class, "鸡汤频道", PoisonousActivity.class);
        assertTrue("strip", Wait.until(() -> texts(channels, R.id.text_word).contains("情感语录")));
        Screen.click(channels, "情感语录");
        PoisonousFragment page = page(channels, 3);
        assertTrue("in its channel", Wait.until(() -> Screen.find(page.binding.videoRv, "先干了这碗鸡汤") != null));
        layOut(page.binding.videoRv);
        Screen.click(Screen.find(page.binding.videoRv, "点赞"));
        int post = (Integer) TestBackend.server().soup.posts("3").stream().filter(p -> "先干了这碗鸡汤".equals(p.get("chickenSoupContent"))).findFirst().get().get("id");
        assertTrue("liked", Wait.until(() -> TestBackend.server().soup.likers(post).contains(reader.id)));
        assertTrue(Screen.find(page.binding.videoRv, "已点赞") != null);
        Screen.click(Screen.find(page.binding.videoRv, "已点赞")); // a second tap takes the like back
        assertTrue("unliked", Wait.until(() -> TestBackend.server().soup.likers(post).isEmpty()));
        Screen.click(Screen.find(page.binding.videoRv, "点赞"));
        assertTrue("liked again", Wait.until(() -> TestBackend.server().soup.likers(post).contains(reader.id)));
        Screen.click(channels, "举报");
        assertTrue(Wait.until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        Screen.click(channels, "举报");
        assertTrue("once", Wait.until(() -> "您已举报过该内容".equals(ShadowToast.getTextOfLatestToast())));

        SignedIn.oneClick(author.user.phone);
        PraiseActivity praises = open(SoupActivity.class, "收到的赞", PraiseActivity.class);
        assertTrue("likes received", Wait.until(() -> texts(praises, R.id.nick_tv).contains(reader.nickName)));
    }

    @Test
    public void aSwipedToChannelShowsItsOwnPosts() throws Exception {
        User me = SignedIn.oneClick("13900017003");
        for (String channel : new String[]{"1", "3"}) { // SoupUploadTest counts channel 2
            CallPeer.post("chickenSoup/publishChickenSoup.html", "{\"userId\":" + me.id + ",\"chickenSoupContent\":\"频道" + channel
                    + "\",\"chickenSoupImg\":\"http://127.0.0.1/b.png\",\"chickenSoupChannelId\":\"" + channel + "\"}");
        }
        PoisonousActivity channels = Robolectric.buildActivity(PoisonousActivity.class).setup().get();
        assertTrue(Wait.until(() -> texts(channels, R.id.text_desc).contains("频道1"))); // 推荐: every channel
        channels.binding.mViewPager.setCurrentItem(3); // a swipe ends on 情感语录
        PoisonousFragment page = page(channels, 3);
        assertTrue(Wait.until(() -> !page.soupList.isEmpty()));
        List<String> shown = new ArrayList<>();
        page.soupList.forEach(p -> shown.add(p.chickenSoupContent));
        assertTrue(shown.toString(), shown.contains("频道3") && !shown.contains("频道1"));
    }

    @Test
    public void aRemovedChannelLeavesTheStripAndAnAddedOneComesBack() throws Exception {
        SignedIn.oneClick("13900017002");
        PoisonousActivity channels = Robolectric.buildActivity(PoisonousActivity.class).setup().get();
        assertTrue(Wait.until(() -> texts(channels, R.id.text_word).contains("毒鸡汤")));
        CustomizedActivity customize = open(channels, R.id.img_right, CustomizedActivity.class);
        assertTrue(Wait.until(() -> Screen.find(customize.binding.recyclerview, "毒鸡汤") != null));
        customize.binding.textConfirm.performClick(); // nothing picked
        assertEquals(List.of("推荐", "毒鸡汤", "心灵鸡汤", "情感语录"), texts(channels, R.id.text_word));

        Screen.click(Screen.find(customize.binding.recyclerview, "毒鸡汤"));
        assertFalse(customize.binding.textConfirm.isShown());
        Screen.click(customize.binding.textDelete);
        assertTrue("removed", Wait.until(() -> texts(channels, R.id.text_word).equals(List.of("推荐", "心灵鸡汤", "情感语录"))));
        assertTrue(Wait.until(() -> Screen.find(customize.binding.recyclerview1, "毒鸡汤") != null));

        Screen.click(Screen.find(customize.binding.recyclerview1, "毒鸡汤"));
        Screen.click(customize.binding.textConfirm);
        assertTrue("back", Wait.until(() -> texts(channels, R.id.text_word).equals(List.of("推荐", "毒鸡汤", "心灵鸡汤", "情感语录"))));
    }

    private static PoisonousFragment page(PoisonousActivity channels, int index) {
        return (PoisonousFragment) channels.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.m_view_pager + ":" + index);
    }

    private static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** Opens the screen, taps the entry with this text and opens the screen it starts. */
    private static <T extends Activity> T open(Class<? extends Activity> from, String entry, Class<T> next) throws Exception {
        Activity screen = Robolectric.buildActivity(from).setup().get();
        Screen.click(screen, entry);
        return started(screen, next);
    }

    private static <T extends Activity> T open(Activity screen, int entry, Class<T> next) {
        Screen.click(screen.findViewById(entry));
        return started(screen, next);
    }

    private static <T extends Activity> T started(Activity screen, Class<T> next) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** The shown texts of the views with this id, laying out lists first. */
    private static List<String> texts(Activity screen, int id) {
        List<String> out = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView) layOut(view);
        if (view.getId() == id && view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }
}
