package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drametra.langbor.activity.CallListActivity;
import com.drametra.langbor.activity.ChargeActivity;
import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.fragment.MessageFragment;
import com.drametra.langbor.fragment.wisdom.CenterFragment;
import com.drametra.langbor.activity.MassageActivity;
import com.drametra.langbor.activity.ServeListActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.dialog.SexWarningDialog;
import com.drametra.langbor.dialog.VipDialog;
import com.drametra.langbor.im.ChatActivity;
import com.drametra.langbor.im.ChatFragment;
import com.drametra.langbor.im.ChatServeFragment;
import com.tencent.imsdk.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.image.ChatLauncher;
import stubserver.TestBackend;
import stubserver.User;

/** Chats between two users: the message list with its unread badge, and what a chat lets through. */
@RunWith(AppTestRunner.class)
public class MessagingTest {
    /** Each test its own two users: the server and its chats outlive a test. */
    private static int pair;
    private User she;
    private User he;

    /** She is an anchor; he writes to her from his chat screen. */
    @Before
    public void twoUsers() throws Exception {
        TIMManager.getInstance().logout(null); // the IM session of an earlier test's server
        SignedIn.agreed();
        pair++;
        she = SignedIn.oneClick("1390000910" + pair);
        she.sex = 0;
        she.role = 1;
        he = SignedIn.oneClick("1390000920" + pair);
        he.sex = 1;
    }

    @Test
    public void aTextArrivesUnreadWithTheBadgeAndReadingItClearsTheCount() throws Exception {
        he.vip = 0; // a VIP writes for free
        ChatFragment chat = chatWith(she);
        send(chat, "今晚有空吗");
        assertTrue("sent", Wait.until(() -> shown(chat).contains("今晚有空吗")));

        SignedIn.oneClick("1390000910" + pair);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewGroup messageTab = messageTab(main);
        messageTab.getChildAt(0).performClick();
        TextView badge = (TextView) messageTab.getChildAt(1);
        View list = messageList(main);
        assertTrue("unread row", Wait.until(() -> texts(list, R.id.content_tv).equals(List.of("今晚有空吗"))
                && texts(list, R.id.red_count_tv).equals(List.of("1")) && badge.isShown() && badge.getText().toString().equals("1")));
        controller.pause();
        ((View) list.findViewById(R.id.content_tv).getParent().getParent()).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        ChatActivity reading = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ChatFragment readChat = (ChatFragment) reading.getFragmentManager().findFragmentById(R.id.empty_view);
        assertTrue("shown", Wait.until(() -> shown(readChat).contains("今晚有空吗")));
        reading.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.resume();
        assertTrue("read", Wait.until(() -> !badge.isShown() && texts(list, R.id.red_count_tv).isEmpty()
                && texts(list, R.id.content_tv).equals(List.of("今晚有空吗"))));
    }

    @Test
    public void anUnpaidTextIsRefusedToRecharge() throws Exception {
        ChatFragment chat = chatWith(she); // he is no VIP and has no gold
        send(chat, "在吗");
        assertTrue("recharge", Wait.until(() -> {
            Intent next = shadowOf(chat.getActivity()).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(ChargeActivity.class.getName());
        }));
        chat.getView().findViewById(R.id.btn_camera).performClick(); // pictures are for VIPs
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        he.gold = 20; // paid
        send(chat, "在吗");
        assertTrue("sent", Wait.until(() -> shown(chat).equals(List.of("在吗"))));
        assertEquals(20 - stubserver.MessageApi.TEXT_PRICE, he.gold);
    }

    @Test
    public void aBlankTextIsNotSentAndAFilterWordIsMasked() throws Exception {
        he.vip = 0;
        TestBackend.server().messaging.addFilterWord("笨蛋");
        TestBackend.server().messaging.addFilterWord("微信号");
        ChatFragment chat = chatWith(she);
        send(chat, "   ");
        send(chat, "加我微信号吧");
        assertTrue("masked", Wait.until(() -> shown(chat).equals(List.of("加我***吧"))));
    }

    @Test
    public void aNoticeShowsInTheNoticesAndADeletedChatLeavesTheList() throws Exception {
        he.vip = 0;
        send(chatWith(she), "晚安");
        TestBackend.server().messaging.notify(she.id, "你的资料已通过审核");
        SignedIn.oneClick("1390000910" + pair);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup messageTab = messageTab(main);
        messageTab.getChildAt(0).performClick();
        View list = messageList(main);
        assertTrue("row", Wait.until(() -> texts(list, R.id.content_tv).equals(List.of("晚安")) && messageTab.getChildAt(1).isShown()));

        list.findViewById(R.id.ll_msg).performClick();
        Intent notices = shadowOf(main).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(MassageActivity.class, notices).setup().get();
        assertTrue("notice", Wait.until(() -> texts(page.findViewById(R.id.recycle_view), R.id.content_tv).equals(List.of("你的资料已通过审核"))));

        list.findViewById(R.id.delete).performClick();
        assertTrue("deleted", Wait.until(() -> texts(list, R.id.content_tv).isEmpty() && !messageTab.getChildAt(1).isShown()));
    }

    @Test
    public void aTextFromAUserWithNoImProfileShowsInTheList() throws Exception {
        CallPeer stranger = CallPeer.signIn(false); // never opened the app: no IM profile stored
        stranger.imSend(String.valueOf(he.idCard), false, "text", "你好呀");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        messageTab(main).getChildAt(0).performClick();
        View list = messageList(main);
        assertTrue("row", Wait.until(() -> texts(list, R.id.content_tv).equals(List.of("你好呀")) && list.findViewById(R.id.ll_msg).isShown()));
    }

    @Test
    public void aMissedCallShowsInTheCallRecords() throws Exception {
        CallPeer caller = CallPeer.signIn(true);
        caller.user.nickName = "打来的他";
        caller.user.gold = 100;
        he.gold = 100;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // he is online here
        assertTrue("online", Wait.until(() -> TestBackend.server().socket.connected(he.id)));
        int room = caller.call(he.id, 2);
        CallPeer.post("call/hangUp.html", "{\"roomId\":" + room + ",\"userId\":" + caller.user.id + "}");

        Activity calls = Robolectric.buildActivity(CallListActivity.class, fromHeader(main, R.id.call_btn, CallListActivity.class)).setup().get();
        View rows = calls.findViewById(R.id.content_rv);
        assertTrue("record", Wait.until(() -> texts(rows, R.id.name_tv).equals(List.of("打来的他"))
                && texts(rows, R.id.des_tv).equals(List.of(calls.getString(R.string.not_answer)))));
    }

    @Test
    public void theServiceChatTakesTextsWithoutCharge() throws Exception {
        she.nickName = "客服小美";
        TestBackend.server().messaging.addServe(she);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity serve = Robolectric.buildActivity(ServeListActivity.class, fromHeader(main, R.id.serve_btn, ServeListActivity.class)).setup().get();
        View rows = serve.findViewById(R.id.content_rv);
        assertTrue("staff", Wait.until(() -> texts(rows, R.id.name_tv).equals(List.of("客服小美"))));
        rows.findViewById(R.id.name_tv).performClick();
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, shadowOf(serve).getNextStartedActivity()).setup().get();
        ChatFragment chat = (ChatFragment) screen.getFragmentManager().findFragmentById(R.id.empty_view);
        assertTrue(chat instanceof ChatServeFragment);
        send(chat, "充值没到账");
        assertTrue("sent", Wait.until(() -> shown(chat).equals(List.of("充值没到账"))));
        assertEquals(0, he.gold);
    }

    /** What a button of the message list's header row starts, from the message tab. */
    private static Intent fromHeader(MainActivity main, int button, Class<?> screen) throws InterruptedException {
        ViewGroup messageTab = messageTab(main);
        messageTab.getChildAt(0).performClick();
        messageList(main);
        assertTrue("header", Wait.until(() -> main.findViewById(button) != null && main.findViewById(button).isShown()));
        main.findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(screen.getName())) next = shadowOf(main).getNextStartedActivity();
        return next;
    }

    /** His chat with her from his main screen (signed in to IM there), once her data has loaded. */
    private static ChatFragment chatWith(User user) throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        String me = String.valueOf(AppManager.getInstance().getUserInfo().t_idcard);
        assertTrue("IM", Wait.until(() -> me.equals(TIMManager.getInstance().getLoginUser())));
        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), user.nickName, user.id, user.idCard, "");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ChatFragment chat = (ChatFragment) screen.getFragmentManager().findFragmentById(R.id.empty_view);
        assertTrue("chat user", Wait.until(() -> chat.chatUser != null));
        return chat;
    }

    private static void send(ChatFragment chat, String text) {
        chat.chatLayout.getInputLayout().getInputText().setText(text);
        chat.chatLayout.getInputLayout().getSendButton().performClick();
    }

    /** The texts the chat shows. */
    private static List<String> shown(ChatFragment chat) {
        List<String> found = new ArrayList<>();
        ViewGroup scroll = (ViewGroup) chat.chatLayout.getChildAt(0);
        ViewGroup messages = (ViewGroup) scroll.getChildAt(0);
        for (int i = 0; i < messages.getChildCount(); i++) {
            found.add(((TextView) messages.getChildAt(i)).getText().toString());
        }
        return found;
    }

    private static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        if (root.getId() == id && root.isShown()) found.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    @Test
    public void theConductNoticeForHerSexShowsOnceOnTheMessages() throws Exception {
        SignedIn.oneClick("1390000910" + pair);
        for (int open = 0; open < 2; open++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            messageTab(main).getChildAt(0).performClick();
            messageList(main);
        }
        List<SexWarningDialog> notices = new ArrayList<>();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SexWarningDialog) notices.add((SexWarningDialog) dialog);
        }
        assertEquals(1, notices.size());
        assertTrue(((TextView) notices.get(0).findViewById(R.id.info_tv)).getText().toString().startsWith("女神您好"));
    }

    /** The bottom bar's Mine tab, which holds the messages (its title, then its badge). */
    private static ViewGroup messageTab(MainActivity main) {
        ViewGroup bar = main.findViewById(R.id.main_tab_ll);
        for (int i = 0; i < bar.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) bar.getChildAt(i);
            if (main.getString(R.string.main_mine).contentEquals(((TextView) tab.getChildAt(0)).getText())) return tab;
        }
        throw new AssertionError("no message tab");
    }

    /** Opens the messages under the Mine tab: their conversation list (other pages have lists of the same id). */
    private static View messageList(MainActivity main) {
        Screen.click(Screen.find(Screen.page(main, CenterFragment.class).requireView(), main.getString(R.string.message)));
        return Screen.page(main, MessageFragment.class).requireView().findViewById(R.id.content_rv);
    }
}