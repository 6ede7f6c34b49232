package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drametra.langbor.base.AppManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.TestBackend;
import stubserver.User;

/** The other side of a call: a user signed in on another device, its requests and its app socket. */
final class CallPeer {

    private static int lastPhone = (int) (Math.random() * 1000000);

    final User user;
    private BufferedReader socket;

    private CallPeer(User user) {
        this.user = user;
    }

    static String newPhone() {
        return String.format("137%08d", ++lastPhone);
    }

    /** Signed in by phone on another device; online when signed in on its socket too. */
    static CallPeer signIn(boolean online) throws Exception {
        String phone = newPhone();
        assertEquals(1, post("phoneLogin.html", "{\"phone\":\"" + phone + "\"}").getIntValue("m_istatus"));
        CallPeer peer = new CallPeer(TestBackend.server().accounts.userByPhone(phone));
        if (online) {
            String[] address = TestBackend.server().socket.address().split(":");
            Socket s = new Socket(address[0], Integer.parseInt(address[1]));
            s.setSoTimeout(5000);
            s.getOutputStream().write(("{\"mid\":30001,\"userId\":" + peer.user.id + ",\"t_token\":\"" + peer.user.token + "\"}\n").getBytes(StandardCharsets.UTF_8));
            assertTrue(Wait.until(() -> TestBackend.server().socket.connected(peer.user.id)));
            peer.socket = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        }
        return peer;
    }

    /** The next message the server pushed to this peer's socket. */
    JSONObject next() throws Exception {
        return JSON.parseObject(socket.readLine());
    }

    /** Asks for a room and places a call to userId (this peer as the actor); answers the room id. */
    int call(int userId, int chatType) throws Exception {
        int roomId = post("call/callRequest.html", "{\"userId\":" + user.id + ",\"anthorId\":" + userId + "}")
                .getJSONObject("m_object").getIntValue("roomId");
        JSONObject placed = post("call/anchorCall.html", "{\"roomId\":" + roomId + ",\"chatType\":" + chatType
                + ",\"anchorUserId\":" + user.id + ",\"userId\":" + userId + "}");
        assertEquals(placed.toJSONString(), 1, placed.getIntValue("m_istatus"));
        return roomId;
    }

    /** Sends as this peer's IM does, through the relay: to a user's IM id, or to a room's group. */
    void imSend(String to, boolean group, String type, String content) throws Exception {
        JSONObject message = new JSONObject();
        message.put("from", String.valueOf(user.idCard));
        message.put("to", to);
        message.put("group", group);
        message.put("type", type);
        message.put("text".equals(type) ? "text" : "data", content);
        message.put("time", System.currentTimeMillis());
        stubPost("im/send", message);
    }

    /** Stores this peer's IM profile nick, as its TIMFriendshipManager does. */
    void imNick(String nick) throws Exception {
        JSONObject profile = new JSONObject();
        profile.put("user", String.valueOf(user.idCard));
        profile.put("nick", nick);
        stubPost("im/profile", profile);
    }

    private static void stubPost(String path, JSONObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(TestBackend.server().getBaseUrl() + "stub/" + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }

    /** What the relay hands this peer's IM. */
    JSONArray imReceived() {
        try {
            URL poll = new URL(TestBackend.server().getBaseUrl() + "stub/im/poll?user=" + user.idCard + "&after=0");
            return JSON.parseObject(new String(poll.openStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("messages");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A request from another device (param as plain JSON). */
    static JSONObject post(String path, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(TestBackend.server().getBaseUrl() + "app/" + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("param=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The app's user signed in on the app socket as the main screen does (device report), and on IM. */
    static void online(User user) throws InterruptedException {
        AppManager.getInstance().refreshUserInfo();
        AppManager.getInstance().reportDeviceInfo();
        assertTrue(Wait.until(() -> TestBackend.server().socket.connected(user.id)));
    }
}
