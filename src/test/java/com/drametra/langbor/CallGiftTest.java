package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.drametra.langbor.activity.VideoChatActivity;
import com.drametra.langbor.socket.ConnectHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.GiftApi;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** The gift bar of a connected video call. */
@RunWith(AppTestRunner.class)
public class CallGiftTest {

    private final StubServer server = TestBackend.server();

    @After
    public void offline() {
        ConnectHelper.get().onDestroy();
    }

    @Test
    public void giftSentDuringTheCallCostsTheSenderAndShowsInTheGiftBar() throws Exception {
        SignedIn.agreed(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ConnectHelper.get().onDestroy();
        server.gifts.addGift(GiftApi.GIFTS, "棒棒糖", 40, "");
        CallPeer actor = CallPeer.signIn(true);
        actor.user.role = 1;
        User me = SignedIn.oneClick(CallPeer.newPhone());
        me.gold = 100;
        CallPeer.online(me);
        actor.call(me.id, 1);
        Intent[] started = new Intent[1];
        assertTrue(Wait.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        VideoChatActivity call = Robolectric.buildActivity(VideoChatActivity.class, started[0]).setup().get();
        assertEquals(View.GONE, call.findViewById(R.id.gift_tv).getVisibility()); // not while ringing

        call.findViewById(R.id.accept_tv).performClick();
        assertTrue(Wait.until(() -> call.findViewById(R.id.gift_tv).isShown()));
        Screen.click(call.findViewById(R.id.gift_tv));
        Dialog gifts = ShadowDialog.getLatestDialog();
        assertTrue(Wait.until(() -> Screen.find(gifts.getWindow().getDecorView(), "可用金币：100") != null));
        Screen.click(Screen.find(gifts.getWindow().getDecorView(), "棒棒糖"));
        gifts.findViewById(R.id.reward_tv).performClick();

        assertTrue(Wait.until(() -> !gifts.isShowing()));
        assertEquals(60, me.gold);
        assertEquals("棒棒糖", server.gifts.received(actor.user.id).get(0).giftName);
        assertEquals("送出 棒棒糖", CallTest.text(call, R.id.gift_des_tv)); // the bar shows it, then hides
        assertEquals("×1", CallTest.text(call, R.id.gift_number_tv));
    }
}
