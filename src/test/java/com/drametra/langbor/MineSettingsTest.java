package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.drametra.langbor.activity.ScrollLoginActivity;
import com.drametra.langbor.activity.SettingActivity;
import com.drametra.langbor.activity.SettingSwitchActivity;
import com.drametra.langbor.base.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.chat.LocalCache;
import stubserver.User;

/** The Mine page's settings screens. */
@RunWith(AppTestRunner.class)
public class MineSettingsTest {

    @Test
    public void logoutFromSettingsReturnsToSignIn() throws Exception {
        SignedIn.agreed();
        User me = SignedIn.oneClick(CallPeer.newPhone());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.exit_tv).performClick();

        assertTrue(Wait.until(() -> !me.online));
        Intent next;
        while ((next = shadowOf(settings.getApplication()).getNextStartedActivity()) != null
                && !ScrollLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
        }
        assertNotNull(next);
        assertEquals(0, AppManager.getInstance().getUserInfo().t_id);
    }

    @Test
    public void doNotDisturbIsStoredShownAgainAndRefusesCalls() throws Exception {
        SignedIn.agreed();
        CallPeer caller = CallPeer.signIn(true);
        User me = SignedIn.oneClick(CallPeer.newPhone());
        me.role = 1;
        CallPeer.online(me);

        ActivityController<SettingSwitchActivity> screen = Robolectric.buildActivity(SettingSwitchActivity.class).setup();
        View video = screen.get().findViewById(R.id.video_chat_iv);
        assertTrue(Wait.until(() -> video.hasOnClickListeners()));
        assertFalse(video.isSelected());
        video.performClick();
        assertTrue(Wait.until(video::isSelected));
        assertTrue(Wait.until(() -> LocalCache.getUserCenterBean().t_is_not_disturb == 1)); // the page's copy refreshed
        screen.pause().stop().destroy();

        ActivityController<SettingSwitchActivity> again = Robolectric.buildActivity(SettingSwitchActivity.class).setup();
        assertTrue(Wait.until(() -> again.get().findViewById(R.id.video_chat_iv).isSelected()));
        again.pause().stop().destroy();

        int roomId = CallPeer.post("call/callRequest.html", "{\"userId\":" + caller.user.id + ",\"anthorId\":" + me.id + "}")
                .getJSONObject("m_object").getIntValue("roomId");
        assertEquals(-3, CallPeer.post("call/anchorCall.html", "{\"roomId\":" + roomId + ",\"chatType\":2,\"anchorUserId\":"
                + caller.user.id + ",\"userId\":" + me.id + "}").getIntValue("m_istatus"));
    }
}
