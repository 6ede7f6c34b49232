package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drametra.langbor.activity.AudioChatActivity;
import com.drametra.langbor.activity.VideoChatActivity;
import com.drametra.langbor.activity.wisdom.VipListActivity;
import com.drametra.langbor.dialog.InsufficientBalanceDialog;
import com.drametra.langbor.dialog.VipDialog;
import com.drametra.langbor.socket.ConnectHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;

import app.chat2.ChatCaller;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** Placing a call from a user's page with ChatCaller: the call screen and the callee's ring, and each refusal's answer. */
@RunWith(AppTestRunner.class)
public class CallerTest {

    private final StubServer server = TestBackend.server();
    private CallPeer actor;
    private User me;
    private Activity profile;

    @Before
    public void signedInAndOnline() throws Exception {
        SignedIn.agreed(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ConnectHelper.get().onDestroy();
        actor = CallPeer.signIn(true);
        actor.user.role = 1;
        me = SignedIn.oneClick(CallPeer.newPhone());
        me.gold = 100;
        CallPeer.online(me);
        me.vip = 0; // bought since: the app's user is still shown as without
        profile = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void offline() {
        ConnectHelper.get().onDestroy();
    }

    @Test
    public void videoCallOpensTheCallScreenAndRingsTheCallee() throws Exception {
        new ChatCaller(profile, true, actor.user.id, actor.user.idCard).showCallChoice();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "视频聊天");
        VideoChatActivity screen = Robolectric.buildActivity(VideoChatActivity.class, started(VideoChatActivity.class)).setup().get();
        assertEquals("正在等待对方接听…", CallTest.text(screen, R.id.state_tv));

        JSONObject offer = actor.next();
        assertEquals(30005, offer.getIntValue("mid"));
        assertEquals(me.nickName, offer.getString("nickName"));
        CallPeer.post("call/acceptCall.html", "{\"userId\":" + actor.user.id + ",\"roomId\":" + offer.getIntValue("roomId") + "}");
        assertTrue(Wait.until(() -> screen.findViewById(R.id.time_tv).isShown()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertTrue(CallTest.text(screen, R.id.time_tv).startsWith("01:0"));
        screen.findViewById(R.id.hang_up_tv).performClick();

        // the call-end notice reaches the callee through IM
        URL poll = new URL(server.getBaseUrl() + "stub/im/poll?after=0&user=" + actor.user.idCard);
        assertTrue(Wait.until(() -> read(poll).contains("视频通话 01:05")));
        assertTrue(Wait.until(() -> !server.calls.records(me.id).isEmpty())); // the hang-up report is its own request
        assertEquals(1, server.calls.records(me.id).get(0).minutes);
    }

    @Test
    public void calleeOfflineBusyOrNotToBeDisturbedIsToldByToast() throws Exception {
        CallPeer away = CallPeer.signIn(false);
        away.user.role = 1;
        new ChatCaller(profile, true, away.user.id, away.user.idCard).callVoice();
        assertToast("对方不在线");

        server.calls.setDoNotDisturb(actor.user.id, true);
        new ChatCaller(profile, true, actor.user.id, actor.user.idCard).callVoice();
        assertToast("对方开启了勿扰模式");
        server.calls.setDoNotDisturb(actor.user.id, false);

        CallPeer other = CallPeer.signIn(true);
        other.user.gold = 100;
        actor.call(other.user.id, 2);
        new ChatCaller(profile, true, actor.user.id, actor.user.idCard).callVoice();
        assertToast("对方正忙，请稍后再拨");

        CallPeer user = CallPeer.signIn(true); // two ordinary users
        new ChatCaller(profile, true, user.user.id, user.user.idCard).callVoice();
        assertToast("用户之间暂不能通话");
    }

    @Test
    public void lowBalanceOffersRechargeAndVipRulesOfferVip() throws Exception {
        me.vip = 1;
        me.gold = 0;
        new ChatCaller(profile, true, actor.user.id, actor.user.idCard).callVoice();
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() instanceof InsufficientBalanceDialog));

        me.gold = 100;
        new ChatCaller(profile, true, actor.user.id, actor.user.idCard).callVideo();
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() instanceof VipDialog));
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("开通VIP即可视频通话"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        assertTrue(started(VipListActivity.class) != null);

        // the third call of the day was the last one free
        ShadowDialog.reset();
        new ChatCaller(profile, true, actor.user.id, actor.user.idCard).callVoice();
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() instanceof VipDialog));
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("开通VIP，畅享视频聊天等特权"));
    }

    @Test
    public void socketNotSignedInSignsInAgainAndADownSocketOffersReconnect() throws Exception {
        // the socket is up, but its sign-in came with a token the server did not know (yet)
        ConnectHelper.get().onDestroy();
        String token = me.token;
        me.token = "not yet";
        ConnectHelper.get().start();
        assertTrue(Wait.until(() -> ConnectHelper.get().isConnected()));
        Thread.sleep(300);
        me.token = token;
        new ChatCaller(profile, true, actor.user.id, actor.user.idCard).callVoice();
        assertToast("连接已断开，请稍后重试");
        assertTrue(Wait.until(() -> server.socket.connected(me.id)));

        ConnectHelper.get().onDestroy();
        new ChatCaller(profile, true, actor.user.id, actor.user.idCard).callVoice();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog).contains("当前连接已断开，正在为您重连中"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Wait.until(() -> ConnectHelper.get().isConnected() && server.socket.connected(me.id)));
        new ChatCaller(profile, true, actor.user.id, actor.user.idCard).callVoice();
        assertTrue(started(AudioChatActivity.class) != null);
    }

    /** The next screen of this kind the app started, skipping others (e.g. the sign-in's next step). */
    private Intent started(Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        Wait.until(() -> {
            Intent next;
            while ((next = shadowOf(profile).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(screen.getName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void assertToast(String text) throws InterruptedException {
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static String read(URL url) {
        try {
            return new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static String texts(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), all);
        }
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
