package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drametra.langbor.activity.VideoChatActivity;
import com.drametra.langbor.socket.ConnectHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.CallApi;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** The callee's side of a call: the socket's offer rings, accept connects, hang-up records the call for both. */
@RunWith(AppTestRunner.class)
public class CallTest {

    private final StubServer server = TestBackend.server();
    private CallPeer actor;
    private User me;

    @Before
    public void signedInAndOnline() throws Exception {
        SignedIn.agreed(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ConnectHelper.get().onDestroy();
        actor = CallPeer.signIn(true);
        actor.user.role = 1;
        me = SignedIn.oneClick(CallPeer.newPhone());
        me.gold = 100;
        CallPeer.online(me);
    }

    @After
    public void offline() {
        ConnectHelper.get().onDestroy();
    }

    @Test
    public void acceptedCallConnectsAndHangUpRecordsItForBoth() throws Exception {
        VideoChatActivity screen = ring();
        assertEquals("邀请你视频通话", text(screen, R.id.state_tv));
        assertEquals(actor.user.nickName, text(screen, R.id.name_tv));

        screen.findViewById(R.id.accept_tv).performClick();
        Wait.until(() -> screen.findViewById(R.id.time_tv).isShown());
        assertEquals("00:00", text(screen, R.id.time_tv));
        assertEquals(30006, actor.next().getIntValue("mid"));
        screen.findViewById(R.id.mute_tv).performClick();
        assertEquals("取消静音", text(screen, R.id.mute_tv));

        screen.findViewById(R.id.hang_up_tv).performClick();
        assertTrue(screen.isFinishing());
        Wait.until(() -> server.calls.records(actor.user.id).size() == 1);
        assertEquals(30008, actor.next().getIntValue("mid"));
        CallApi.Record mine = server.calls.records(me.id).get(0);
        CallApi.Record his = server.calls.records(actor.user.id).get(0);
        assertEquals(List.of("2", 1, actor.user.id), List.of(mine.callType, mine.minutes, mine.otherId));
        assertEquals(List.of("1", 1, me.id), List.of(his.callType, his.minutes, his.otherId));
        assertEquals(100 - CallApi.VIDEO_PRICE, me.gold); // one started minute
    }

    @Test
    public void refusedCallTellsTheCallerAndIsRecordedUnanswered() throws Exception {
        VideoChatActivity screen = ring();
        screen.findViewById(R.id.refuse_tv).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(30007, actor.next().getIntValue("mid"));
        Wait.until(() -> server.calls.records(me.id).size() == 1);
        assertEquals(0, server.calls.records(me.id).get(0).minutes);
        assertEquals(100, me.gold);
    }

    /** The actor calls me; answers the ringing screen that the socket's offer opened. */
    private VideoChatActivity ring() throws Exception {
        actor.call(me.id, 1);
        Intent[] started = new Intent[1];
        assertTrue(Wait.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return Robolectric.buildActivity(VideoChatActivity.class, started[0]).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
