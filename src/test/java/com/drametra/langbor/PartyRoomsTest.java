package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.drametra.langbor.activity.chat.PartyFriendActivity;
import com.drametra.langbor.activity.chat.PartyRoomActivity;
import com.drametra.langbor.activity.chat.PartyVideoActivity;
import com.drametra.langbor.activity.wisdom.PartryListActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.CustomMessageBean;
import com.drametra.langbor.dialog.PushDialog;
import com.drametra.langbor.socket.ConnectHelper;
import com.tencent.imsdk.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.agora.musiccontentcenter.IAgoraMusicContentCenter;
import io.agora.musiccontentcenter.Music;
import io.agora.musiccontentcenter.MusicChartInfo;

import java.util.List;

import stubserver.PartyApi;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** Party rooms: created from the hall, joined, a member on the mic, muted, left and closed. */
@RunWith(AppTestRunner.class)
public class PartyRoomsTest {

    private static int lastPhone = (int) (Math.random() * 100000);
    private final StubServer server = TestBackend.server();

    @Before
    public void agreed() {
        SignedIn.agreed(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void createdRoomShowsInItsCategoryList() throws Exception {
        User me = signedInOnSocket();
        PushDialog create = Robolectric.buildActivity(PushDialog.class).setup().get();
        create.findViewById(R.id.type_chat).performClick();
        ((EditText) create.findViewById(R.id.name_et)).setText("深夜聊天");
        create.findViewById(R.id.create_btn).performClick();

        assertTrue(Wait.until(create::isFinishing));
        Intent room = shadowOf(create).getNextStartedActivity();
        assertEquals(PartyFriendActivity.class.getName(), room.getComponent().getClassName());
        assertTrue(room.getBooleanExtra("isAnchor", false));
        PartyApi.Room created = server.party.roomOf(me.id, "3");
        assertEquals("深夜聊天", created.name);

        User guest = newUser(); // another user finds it in the list and joins
        Intent list = new Intent().putExtra("name", "闲聊唠嗑").putExtra("values", "3");
        PartryListActivity chat = Robolectric.buildActivity(PartryListActivity.class, list).setup().get();
        assertTrue(Wait.until(() -> texts(chat.findViewById(R.id.recyclerView)).contains("深夜聊天")));
        rowOf(chat.findViewById(R.id.recyclerView), "深夜聊天").performClick();

        Intent joined = SignInSteps.nextScreen(chat); // once the app has the server's answer
        assertTrue(created.members.contains(guest.id));
        assertEquals(PartyFriendActivity.class.getName(), joined.getComponent().getClassName());
        assertEquals(String.valueOf(me.id), joined.getStringExtra("actor_id"));
    }

    @Test
    public void theHostTappingItsOwnRoomInTheListReopensItUnderItsName() throws Exception {
        User host = signedInOnSocket();
        server.party.open(host.id, "3", "老地方");
        Intent list = new Intent().putExtra("name", "闲聊唠嗑").putExtra("values", "3");
        PartryListActivity chat = Robolectric.buildActivity(PartryListActivity.class, list).setup().get();
        assertTrue(Wait.until(() -> texts(chat.findViewById(R.id.recyclerView)).contains("老地方")));
        rowOf(chat.findViewById(R.id.recyclerView), "老地方").performClick();

        Intent reopened = SignInSteps.nextScreen(chat);
        assertTrue(reopened.getBooleanExtra("isAnchor", false));
        assertEquals("老地方", reopened.getStringExtra("name"));
    }

    @Test
    public void memberOnTheMicShowsOnTheHostsSeats() throws Exception {
        User member = newUser();
        User host = signedInOnSocket();
        PartyApi.Room room = server.party.open(host.id, "3", "唠嗑");
        PartyFriendActivity screen = hostScreen(room);

        server.party.enter(member.id, room.id);
        server.party.requestMic(member.id, room.id);
        AlertDialog ask = dialogSaying(member.nickName);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Wait.until(() -> room.seats.contains(member.id)));
        assertTrue(Wait.until(() -> texts(screen.findViewById(R.id.rv_avatar)).contains(member.nickName)));
    }

    @Test
    public void hostMutesAMemberOnTheMic() throws Exception {
        User member = newUser();
        User host = signedInOnSocket();
        PartyApi.Room room = server.party.open(host.id, "3", "唠嗑");
        server.party.enter(member.id, room.id);
        server.party.requestMic(member.id, room.id);
        server.party.answerMic(host.id, room.id, member.id, true);
        PartyFriendActivity screen = hostScreen(room);
        assertTrue(Wait.until(() -> texts(screen.findViewById(R.id.rv_avatar)).contains(member.nickName)));

        seatOf(screen, member.nickName).findViewById(R.id.iv_avatar).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.text_tab1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Wait.until(() -> room.muted.contains(member.id)));
    }

    @Test
    public void songQueuedShowsInTheRoomsList() throws Exception {
        Music song = new Music();
        song.songCode = 6625526605L;
        song.name = "晴天";
        song.singer = "周杰伦";
        song.lyricTypes = new int[]{0};
        IAgoraMusicContentCenter.addStandInSong(new MusicChartInfo("热歌榜", 3), song, "");
        IAgoraMusicContentCenter.addStandInSong(new MusicChartInfo("新歌榜", 4), song, "");
        User host = signedInOnSocket();
        host.gold = 100;
        PartyApi.Room room = server.party.open(host.id, "1", "K歌房");
        PartyRoomActivity screen = Robolectric.buildActivity(PartyRoomActivity.class, roomIntent(room)).setup().get();
        assertTrue(Wait.until(() -> screen.hostInfo != null && screen.chartInfos.size() > 1));

        screen.findViewById(R.id.iBtnChooseSong).performClick();
        assertTrue(Wait.until(() -> screen.songDialog.rankList != null && texts(screen.songDialog.rankList).contains("晴天")));
        screen.songDialog.rankList.getChildAt(0).findViewById(R.id.tv_sang).performClick();

        assertTrue(Wait.until(() -> room.songs.size() == 1));
        assertEquals(90, host.gold);
        assertTrue(Wait.until(() -> texts(screen.songDialog.tvList).contains("晴天")));
    }

    @Test
    public void theSoundSettingsSheetStaysOpenWhenTheScreenTurns() throws Exception {
        User host = signedInOnSocket();
        PartyApi.Room room = server.party.open(host.id, "1", "K歌房");
        ActivityController<PartyRoomActivity> controller = Robolectric.buildActivity(PartyRoomActivity.class, roomIntent(room)).setup();
        assertTrue(Wait.until(() -> controller.get().ktvViewModel.musicSetting != null));
        controller.get().ktvViewModel.musicSetting.volMusic = 30;
        controller.get().findViewById(R.id.ivMusicMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("MusicSettingDialog");
        assertEquals(30, ((SeekBar) sheet.requireView().findViewById(R.id.sb_music)).getProgress());
    }

    @Test
    public void memberJoiningShowsInTheVideoRoomsCount() throws Exception {
        User member = newUser();
        User host = signedInOnSocket();
        PartyApi.Room room = server.party.open(host.id, "2", "直播间");
        PartyVideoActivity screen = Robolectric.buildActivity(PartyVideoActivity.class, roomIntent(room)).setup().get();
        TextView name = screen.findViewById(R.id.text_name);
        assertTrue(Wait.until(() -> host.nickName.equals(name.getText().toString())));

        server.party.enter(member.id, room.id);

        TextView count = screen.findViewById(R.id.text_number);
        assertTrue(Wait.until(() -> count.isShown() && "1".contentEquals(count.getText())));
    }

    @Test
    public void aRoomTextAndAGiftLineReachTheOtherMembers() throws Exception {
        CallPeer host = CallPeer.signIn(false);
        host.imNick("夜聊主播");
        PartyApi.Room room = server.party.open(host.user.id, "3", "唠嗑");
        User me = signedInOnSocket();
        CallPeer.online(me); // and on IM
        assertTrue(Wait.until(() -> String.valueOf(me.idCard).equals(TIMManager.getInstance().getLoginUser())));
        server.party.enter(me.id, room.id);
        PartyFriendActivity screen = Robolectric.buildActivity(PartyFriendActivity.class, roomIntent(room)).setup().get();
        assertTrue(Wait.until(() -> screen.host != null));

        String group = String.valueOf(room.chatRoomId);
        host.imSend(group, true, "text", "大家好");
        CustomMessageBean gift = new CustomMessageBean();
        gift.type = "1";
        gift.gift_name = "玫瑰";
        host.imSend(group, true, "custom", JSON.toJSONString(gift));
        RecyclerView lines = screen.findViewById(R.id.rv_message);
        assertTrue(Wait.until(() -> texts(lines).contains("夜聊主播: 大家好") && texts(lines).contains("夜聊主播: 【礼物】送给玫瑰")));
        assertTrue(Wait.until(() -> host.imReceived().toJSONString().contains("joined"))); // the member's own room message
        assertFalse(host.imReceived().toJSONString().contains("大家好")); // not handed back to its sender
    }

    @Test
    public void memberLeavesTheRoom() throws Exception {
        User host = newUser();
        PartyApi.Room room = server.party.open(host.id, "3", "唠嗑");
        User me = signedInOnSocket();
        server.party.enter(me.id, room.id);
        PartyFriendActivity screen = Robolectric.buildActivity(PartyFriendActivity.class, roomIntent(room)).setup().get();
        assertTrue(Wait.until(() -> screen.host != null));

        screen.findViewById(R.id.black_iv).performClick();
        dialogSaying("确定退出房间").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Wait.until(screen::isFinishing));
        assertTrue(room.open);
        assertEquals(List.of(host.id), List.copyOf(room.members));
    }

    @Test
    public void hostClosesTheRoom() throws Exception {
        User host = signedInOnSocket();
        PartyApi.Room room = server.party.open(host.id, "3", "散场");
        PartyFriendActivity screen = hostScreen(room);

        screen.findViewById(R.id.black_iv).performClick();
        dialogSaying("确定退出房间").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Wait.until(screen::isFinishing));
        assertFalse(room.open);
        Intent list = new Intent().putExtra("name", "闲聊唠嗑").putExtra("values", "3");
        PartryListActivity chat = Robolectric.buildActivity(PartryListActivity.class, list).setup().get();
        assertTrue(Wait.until(() -> !chat.groupList.isEmpty() || chat.findViewById(R.id.no_data_view).isShown()));
        assertFalse(texts(chat.findViewById(R.id.recyclerView)).contains("散场"));
    }

    // ---- steps

    private static String newPhone() {
        return String.format("136%08d", ++lastPhone);
    }

    private User newUser() throws InterruptedException {
        return SignedIn.oneClick(newPhone());
    }

    /** A new user, the app's, signed in on the app socket as the main screen does. */
    private User signedInOnSocket() throws InterruptedException {
        User user = newUser();
        ConnectHelper.get().onDestroy(); // the socket of an earlier test's user
        AppManager.getInstance().reportDeviceInfo();
        assertTrue(Wait.until(() -> server.socket.connected(user.id)));
        return user;
    }

    /** The room's screen as the hall opens it: as its anchor when the app's user owns it. */
    private static Intent roomIntent(PartyApi.Room room) {
        return new Intent().putExtra("room_id", String.valueOf(room.chatRoomId))
                .putExtra("t_room_id", String.valueOf(room.id)).putExtra("name", room.name)
                .putExtra("actor_id", String.valueOf(room.anchorId))
                .putExtra("isAnchor", room.anchorId == AppManager.getInstance().getUserInfo().t_id);
    }

    private PartyFriendActivity hostScreen(PartyApi.Room room) throws InterruptedException {
        PartyFriendActivity screen = Robolectric.buildActivity(PartyFriendActivity.class, roomIntent(room)).setup().get();
        assertTrue(Wait.until(() -> screen.host != null));
        return screen;
    }

    private static AlertDialog dialogSaying(String text) throws InterruptedException {
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains(text)));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static View seatOf(PartyFriendActivity screen, String name) {
        return rowOf(screen.findViewById(R.id.rv_avatar), name);
    }

    private static View rowOf(RecyclerView list, String text) {
        texts(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(list.getChildAt(i), row);
            if (row.toString().contains(text + "|")) return list.getChildAt(i);
        }
        throw new AssertionError("no row of " + text);
    }

    /** The texts a list shows. */
    private static String texts(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) collect(list.getChildAt(i), all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), all);
        }
    }
}
