package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drametra.langbor.activity.VideoChatActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.socket.ConnectHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.CallApi;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** The callee's side of a call: the socket's offer rings, accept connects, hang-up records the call for both. */
@RunWith(AppTestRunner.class)
public class CallTest {

    private final StubServer server = TestBackend.server();
    private User actor;
    private User me;
    private BufferedReader actorSocket;

    @Before
    public void actorCallsMe() throws Exception {
        SignedIn.agreed(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ConnectHelper.get().onDestroy();
        actor = SignedIn.oneClick("1390000" + (int) (1000 + Math.random() * 8999));
        actor.role = 1;
        me = SignedIn.oneClick("1380000" + (int) (1000 + Math.random() * 8999));
        me.gold = 100;
        online(me);
        actorSocket = socketOf(actor);
    }

    @After
    public void offline() {
        ConnectHelper.get().onDestroy();
    }

    @Test
    public void acceptedCallConnectsAndHangUpRecordsItForBoth() throws Exception {
        VideoChatActivity screen = ring(1);
        assertEquals("邀请你视频通话", text(screen, R.id.state_tv));
        assertEquals(actor.nickName, text(screen, R.id.name_tv));

        screen.findViewById(R.id.accept_tv).performClick();
        Wait.until(() -> screen.findViewById(R.id.time_tv).isShown());
        assertEquals("00:00", text(screen, R.id.time_tv));
        assertEquals(30006, JSON.parseObject(actorSocket.readLine()).getIntValue("mid"));
        assertTrue(screen.findViewById(R.id.mute_tv).isShown());
        screen.findViewById(R.id.mute_tv).performClick();
        assertEquals("取消静音", text(screen, R.id.mute_tv));

        screen.findViewById(R.id.hang_up_tv).performClick();
        assertTrue(screen.isFinishing());
        Wait.until(() -> server.calls.records(actor.id).size() == 1);
        assertEquals(30008, JSON.parseObject(actorSocket.readLine()).getIntValue("mid"));
        CallApi.Record mine = server.calls.records(me.id).get(0);
        CallApi.Record his = server.calls.records(actor.id).get(0);
        assertEquals(List.of("2", 1, actor.id), List.of(mine.callType, mine.minutes, mine.otherId));
        assertEquals(List.of("1", 1, me.id), List.of(his.callType, his.minutes, his.otherId));
        assertEquals(100 - 10, me.gold); // one started minute of video
    }

    @Test
    public void refusedCallTellsTheCallerAndIsRecordedUnanswered() throws Exception {
        VideoChatActivity screen = ring(1);
        screen.findViewById(R.id.refuse_tv).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(30007, JSON.parseObject(actorSocket.readLine()).getIntValue("mid"));
        Wait.until(() -> server.calls.records(me.id).size() == 1);
        assertEquals(0, server.calls.records(me.id).get(0).minutes);
        assertEquals(100, me.gold);
    }

    /** The actor asks for a room and calls me; answers the ringing screen the offer opened. */
    private VideoChatActivity ring(int chatType) throws Exception {
        JSONObject room = post("call/callRequest.html", "{\"userId\":" + actor.id + ",\"anthorId\":" + me.id + "}");
        int roomId = room.getJSONObject("m_object").getIntValue("roomId");
        JSONObject placed = post("call/anchorCall.html", "{\"roomId\":" + roomId + ",\"chatType\":" + chatType
                + ",\"anchorUserId\":" + actor.id + ",\"userId\":" + me.id + "}");
        assertEquals(1, placed.getIntValue("m_istatus"));
        Intent[] started = new Intent[1];
        assertTrue(Wait.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return Robolectric.buildActivity(VideoChatActivity.class, started[0]).setup().get();
    }

    /** Signed in on the app socket as the main screen does (device report), and on IM. */
    static void online(User user) throws InterruptedException {
        AppManager.getInstance().refreshUserInfo();
        AppManager.getInstance().reportDeviceInfo();
        assertTrue(Wait.until(() -> TestBackend.server().socket.signedIn(user.id)));
    }

    /** Another device's app socket, signed in as user. */
    static BufferedReader socketOf(User user) throws Exception {
        String[] address = TestBackend.server().socket.address().split(":");
        Socket socket = new Socket(address[0], Integer.parseInt(address[1]));
        socket.setSoTimeout(5000);
        socket.getOutputStream().write(("{\"mid\":30001,\"userId\":" + user.id + ",\"t_token\":\"" + user.token + "\"}\n").getBytes(StandardCharsets.UTF_8));
        assertTrue(Wait.until(() -> TestBackend.server().socket.signedIn(user.id)));
        return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
    }

    /** Another device's request (param as plain JSON). */
    static JSONObject post(String path, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(TestBackend.server().getBaseUrl() + "app/" + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("param=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
