package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drametra.langbor.activity.chat.ChatGptActivity;
import com.drametra.langbor.activity.wisdom.SearchLoveActivity;
import com.drametra.langbor.activity.wisdom.VipListActivity;
import com.drametra.langbor.activity.wisdom.WisActivity;
import com.drametra.langbor.activity.wisdom.WisListActivity;
import com.drametra.langbor.fragment.wisdom.WisdomFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** The chat-line library: topics, VIP-held lines, single lines, search and the AI chat. */
@RunWith(AppTestRunner.class)
public class ChatLinesTest {

    private static final String LINE1 = "是我不好，罚我请你喝奶茶好不好";
    private static final String LINE3 = "辛苦啦，给你一个抱抱，早点休息";
    private static final String UPSELL = "开通VIP，解锁全部话术";
    private final StubServer server = TestBackend.server();

    @Before
    public void agreed() {
        SignedIn.agreed();
    }

    @Test
    public void topicShowsItsFreeLinesAndOffersVipUntilTheUserHasIt() throws Exception {
        User me = SignedIn.oneClick("13971310001");
        WisdomFragment library = Robolectric.buildActivity(WisdomFragment.class).setup().get();
        assertTrue(Wait.until(() -> library.banners != null));
        library.findViewById(R.id.ll_emotional).performClick();
        Intent topic = next(library, WisActivity.class);
        assertEquals("哄女生", topic.getStringExtra("name"));

        Activity lines = Robolectric.buildActivity(WisActivity.class, topic).setup().get();
        assertTrue(Wait.until(() -> Screen.texts(lines).contains(LINE1) && Screen.texts(lines).contains(UPSELL)));
        assertFalse(Screen.texts(lines).contains(LINE3)); // held back for VIP
        Screen.click(lines, UPSELL);
        next(lines, VipListActivity.class);

        me.vip = 0;
        Activity again = Robolectric.buildActivity(WisActivity.class, topic).setup().get();
        assertTrue(Wait.until(() -> Screen.texts(again).contains(LINE3)));
        assertFalse(Screen.texts(again).contains(UPSELL));
    }

    @Test
    public void singleLineTypeOpensItsNumberedList() throws Exception {
        SignedIn.oneClick("13971310002");
        WisdomFragment library = Robolectric.buildActivity(WisdomFragment.class).setup().get();
        assertTrue(Wait.until(() -> Screen.texts(library).contains("晚安情话")));
        Screen.click(library, "晚安情话");
        Activity list = Robolectric.buildActivity(WisListActivity.class, next(library, WisListActivity.class)).setup().get();
        assertTrue(Wait.until(() -> Screen.texts(list).contains("晚安，今天的星星都替我看着你")));
        assertEquals("2. ", Screen.texts(list).get(Screen.texts(list).indexOf("睡吧，梦里记得给我留个位置") - 1));
    }

    @Test
    public void searchFindsLinesWithTheWordRefusesNoWordAndOffersTheWordAsPopular() throws Exception {
        SignedIn.oneClick("13971310003");
        WisdomFragment library = Robolectric.buildActivity(WisdomFragment.class).setup().get();
        library.findViewById(R.id.title_right_tv).performClick();
        SearchLoveActivity search = Robolectric.buildActivity(SearchLoveActivity.class, next(library, SearchLoveActivity.class)).setup().get();

        search.binding.searchTv.performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.love.timesSearched(""));

        search.binding.searchEt.setText("奶茶");
        search.binding.searchTv.performClick();
        assertTrue(Wait.until(() -> Screen.texts(search).contains(LINE1)));
        assertFalse(Screen.texts(search).contains(LINE3));
        assertEquals(1, server.love.timesSearched("奶茶"));

        library.findViewById(R.id.title_right_tv).performClick(); // searched, the word is popular and finds the same lines
        SearchLoveActivity again = Robolectric.buildActivity(SearchLoveActivity.class, next(library, SearchLoveActivity.class)).setup().get();
        assertTrue(Wait.until(() -> again.binding.hotRv.getChildCount() > 0));
        assertEquals(List.of("奶茶"), Screen.texts(again.binding.hotRv)); // the only word users searched
        Screen.click(Screen.find(again.binding.hotRv, "奶茶"));
        assertTrue(Wait.until(() -> Screen.texts(again).contains(LINE1)));
    }

    @Test
    public void aiChatAnswersEachQuestionFromTheLines() throws Exception {
        SignedIn.oneClick("13971310004");
        WisdomFragment library = Robolectric.buildActivity(WisdomFragment.class).setup().get();
        library.findViewById(R.id.flowView).performClick();
        ChatGptActivity chat = Robolectric.buildActivity(ChatGptActivity.class, next(library, ChatGptActivity.class)).setup().get();

        chat.binding.editQuestion.setText("她说我生气了怎么办");
        chat.binding.textSend.performClick();
        assertTrue(Wait.until(() -> Screen.texts(chat).contains("她说“我生气了”时，可以这样回：" + LINE1)));
        assertTrue(Screen.texts(chat).contains("她说我生气了怎么办"));

        chat.binding.editQuestion.setText("晚安怎么说");
        chat.binding.textSend.performClick();
        assertTrue(Wait.until(() -> Screen.texts(chat).contains("试试这句：晚安，今天的星星都替我看着你")));
    }

    /** The screen the activity started, which must be of this class. */
    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
