package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.MultipleAudioActivity;
import com.drametra.langbor.activity.MultipleVideoActivity;
import com.drametra.langbor.bean.MultipleChatInfo;
import com.drametra.langbor.fragment.MansionManFragment;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.ImCustomMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import stubserver.MansionApi;
import stubserver.TestBackend;
import stubserver.User;

/** Mansion rooms: the owner creates one from the mansion page, another user joins and is moved out, the owner leaves. */
@RunWith(AppTestRunner.class)
public class MansionRoomTest {

    @Before
    public void agreed() {
        SignedIn.agreed(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @Test
    public void ownerCreatesVideoRoomAndAGuestJoins() throws Exception {
        User me = SignedIn.oneClick("13666000001");
        me.nickName = "房主";
        Intent opened = create("周末聚会", false);
        assertEquals(MultipleVideoActivity.class.getName(), opened.getComponent().getClassName());
        MansionApi.Room room = TestBackend.server().mansions.roomOf(me);
        assertEquals("周末聚会", room.name);
        assertEquals(1, room.chatType);

        ActivityController<MultipleVideoActivity> screen = Robolectric.buildActivity(MultipleVideoActivity.class, opened).setup();
        Activity roomScreen = screen.get();
        assertTrue(Wait.until(() -> Screen.texts(roomScreen).contains("房主")));
        assertTrue(room.members.contains(me.id));

        CallPeer guest = CallPeer.signIn(false); // joins on another device: the room, then its RTC channel
        guest.user.nickName = "来客";
        assertEquals(1, CallPeer.post("mansion/joinRoom.html", "{\"userId\":" + guest.user.id + ",\"roomId\":" + room.id + "}").getIntValue("m_istatus"));
        TestBackend.server().rtc.join(String.valueOf(room.id), guest.user.id);
        assertTrue(Wait.until(() -> Screen.texts(roomScreen).containsAll(java.util.List.of("房主", "来客"))));
        Screen.click(roomScreen, "移除"); // the host moves the guest out of the seat
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Wait.until(() -> !Screen.texts(roomScreen).contains("来客")));

        Screen.click(roomScreen, "离开");
        assertTrue(roomScreen.isFinishing());
        screen.destroy();
        assertTrue(Wait.until(() -> !room.members.contains(me.id)));
        assertEquals(java.util.Set.of(guest.user.id), room.members);
    }

    @Test
    public void aMemberTheHostRemovesLeavesTheRoom() throws Exception {
        CallPeer host = CallPeer.signIn(false); // made the room on another device
        int roomId = CallPeer.post("mansion/createRoom.html", "{\"userId\":" + host.user.id + ",\"roomName\":\"茶话会\",\"chatType\":1}").getIntValue("m_object");
        User me = SignedIn.oneClick("13666000003");
        CallPeer.online(me); // and on IM
        assertTrue(Wait.until(() -> String.valueOf(me.idCard).equals(TIMManager.getInstance().getLoginUser())));
        MultipleChatInfo info = new MultipleChatInfo();
        info.mansionId = host.user.id;
        info.chatType = 1;
        info.roomName = "茶话会";
        info.mansionRoomId = roomId;
        info.sign = "rtc-token";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MultipleVideoActivity.start(main, info, false);
        MultipleVideoActivity screen = Robolectric.buildActivity(MultipleVideoActivity.class, SignInSteps.nextScreen(main)).setup().get();
        assertTrue(Wait.until(() -> screen.selfRole.uid == me.id));

        TIMCustomElem kick = ImCustomMessage.buildRoomMessage("kickUser", host.user.id, me.id, me.nickName);
        host.imSend(String.valueOf(roomId), true, "custom", new String(kick.getData(), StandardCharsets.UTF_8));
        assertTrue(Wait.until(screen::isFinishing));
    }

    @Test
    public void blankNameTakesTheDefaultNameAndAudioOpensTheAudioRoom() throws Exception {
        User me = SignedIn.oneClick("13666000002");
        me.nickName = "小语";
        Intent opened = create("   ", true);
        assertEquals(MultipleAudioActivity.class.getName(), opened.getComponent().getClassName());
        MansionApi.Room room = TestBackend.server().mansions.roomOf(me);
        assertEquals("小语的房间", room.name);
        assertEquals(2, room.chatType);
        assertFalse(room.members.contains(me.id)); // not in it until the room screen joins
    }

    /** Opens the create-room dialog on the mansion page, fills it in and confirms; answers the room screen started. */
    private static Intent create(String name, boolean audio) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MansionManFragment page = new MansionManFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.getView().findViewById(R.id.create_room_btn).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_tv)).setText(name);
        if (audio) dialog.findViewById(R.id.audio_rb).performClick();
        dialog.findViewById(R.id.confirm_btn).performClick();
        return SignInSteps.nextScreen(main);
    }
}
