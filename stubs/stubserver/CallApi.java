// Part of the stand-in for the app's backend: one-to-one video and voice calls. A call is asked
// for (a room), placed (the callee is told through the app socket), accepted or refused, and hung
// up; then both users get a call record.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * Rules: a user in a ringing or connected call is busy. The ordinary user (t_role 0) of a call
 * pays, {@link #VIDEO_PRICE} or {@link #VOICE_PRICE} gold a minute: a call needs one minute's
 * gold to be placed, and at its end every started minute of talk is charged (a connected call at
 * least one), at most what the payer has. A user without VIP (and not an actor) may ask for
 * {@link #FREE_REQUESTS_PER_DAY} calls a day and may place voice calls only. Placing a call
 * answers, in this order: -10 the caller is not signed in on the app socket, -1 the callee is not
 * (offline), -2 either is in a call, -3 the callee does not want to be disturbed, -7 VIP needed,
 * -4 the payer's gold is short; else the callee gets the offer on his socket.
 */
public class CallApi {

    public static final int VIDEO_PRICE = 10;
    public static final int VOICE_PRICE = 5;
    public static final int FREE_REQUESTS_PER_DAY = 2;

    /** Socket message kinds: a call for the callee; accepted, refused before talk, hung up (to the peer). */
    public static final int MID_CALL_OFFER = 30005;
    public static final int MID_CALL_ACCEPTED = 30006;
    public static final int MID_CALL_REFUSED = 30007;
    public static final int MID_CALL_ENDED = 30008;

    enum State { REQUESTED, RINGING, CONNECTED, ENDED }

    /** One call; the room id is its channel. */
    public static final class Call {
        public final int roomId;
        public final int callerId;
        public final int calleeId;
        public int chatType;
        State state = State.REQUESTED;
        long connectedAt;
        /** Talk minutes charged at the end. */
        public int minutes;

        Call(int roomId, int callerId, int calleeId) {
            this.roomId = roomId;
            this.callerId = callerId;
            this.calleeId = calleeId;
        }

        public String state() {
            return state.name();
        }

        boolean live() {
            return state == State.RINGING || state == State.CONNECTED;
        }

        boolean has(int userId) {
            return userId == callerId || userId == calleeId;
        }

        int other(int userId) {
            return userId == callerId ? calleeId : callerId;
        }
    }

    /** One call as a user's call list shows it. */
    public static final class Record {
        public final int otherId;
        /** "1" the user called, "2" was called. */
        public final String callType;
        /** Minutes talked, 0 not answered. */
        public final int minutes;
        public final int chatType;
        final String otherName;
        final String otherHead;
        final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());

        Record(User other, String callType, Call call) {
            this.otherId = other.id;
            this.otherName = other.nickName;
            this.otherHead = other.handImg;
            this.callType = callType;
            this.minutes = call.minutes;
            this.chatType = call.chatType;
        }

        JSONObject toJson() {
            JSONObject item = new JSONObject();
            item.put("t_id", otherId);
            item.put("t_nickName", otherName);
            item.put("t_handImg", otherHead);
            item.put("t_create_time", time);
            item.put("callType", callType);
            item.put("t_call_time", minutes);
            item.put("chatType", chatType);
            return item;
        }
    }

    private final StubServer server;
    private final Map<Integer, Call> calls = new HashMap<>();
    private final Set<Integer> doNotDisturb = new HashSet<>();
    private final Map<Integer, List<Long>> requests = new HashMap<>();
    private final Map<Integer, List<Record>> records = new HashMap<>();
    /** Call rooms are numbered above this, apart from the party rooms, which use the same token endpoint. */
    private static final int ROOMS_FROM = 500000;
    private int lastRoomId = ROOMS_FROM;

    CallApi(StubServer server) {
        this.server = server;
        server.route("app/call/callRequest.html", this::request);
        server.route("app/call/getRoomToken.html", this::token);
        server.route("app/call/coverLink.html", p -> place(p, p.integer("userId", 0), p.integer("coverLinkUserId", 0)));
        server.route("app/call/anchorCall.html", p -> place(p, p.integer("anchorUserId", 0), p.integer("userId", 0)));
        server.route("app/call/acceptCall.html", this::accept);
        server.route("app/call/refuseCall.html", this::refuse);
        server.route("app/call/hangUp.html", this::hangUp);
        server.route("app/call/reportCallRequest.html", this::report);
        server.route("app/call/reportHangup.html", this::report);
        server.route("app/getCallList.html", this::callList);
    }

    public void setDoNotDisturb(int userId, boolean on) {
        synchronized (server) {
            if (on) doNotDisturb.add(userId); else doNotDisturb.remove(userId);
        }
    }

    public Call call(int roomId) {
        synchronized (server) {
            return calls.get(roomId);
        }
    }

    /** The user's call records, newest first. */
    public List<Record> records(int userId) {
        synchronized (server) {
            return new ArrayList<>(records.getOrDefault(userId, new ArrayList<>()));
        }
    }

    /** Asks for a call to anthorId: a room with the callee's role, name and picture. */
    private Reply request(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        User other = server.users.get(p.integer("anthorId", 0));
        if (user == null || other == null) return Reply.fail(0, "用户不存在");
        List<Long> times = requests.computeIfAbsent(user.id, k -> new ArrayList<>());
        long now = System.currentTimeMillis();
        times.removeIf(t -> now - t > 24 * 3600 * 1000L);
        if (!vipOrActor(user) && times.size() >= FREE_REQUESTS_PER_DAY) {
            return Reply.fail(-7, "今日免费通话次数已用完，开通VIP畅聊");
        }
        times.add(now);
        Call call = new Call(++lastRoomId, user.id, other.id);
        calls.put(call.roomId, call);
        JSONObject bean = new JSONObject();
        bean.put("roomId", call.roomId);
        bean.put("coverRole", other.role);
        bean.put("otherName", other.nickName);
        bean.put("otherHead", other.handImg);
        return Reply.ok(bean);
    }

    /**
     * A room's RTC token; m_object is JSON text {rtcToken}. In a call room only for its two users
     * while the call is asked for or live; other rooms (party rooms) are told apart by their
     * numbers and keep their own rules on who is in them.
     */
    private Reply token(Params p) {
        int roomId = p.integer("roomId", 0);
        Call call = calls.get(roomId);
        int userId = p.integer("userId", 0);
        if (server.users.get(userId) == null || roomId <= 0) return Reply.fail(0, "房间不存在");
        if (roomId > ROOMS_FROM && (call == null || call.state == State.ENDED || !call.has(userId))) return Reply.fail(0, "房间不存在");
        JSONObject answer = new JSONObject();
        answer.put("rtcToken", newToken());
        return Reply.ok(answer.toJSONString());
    }

    private Reply place(Params p, int callerId, int calleeId) {
        Call call = calls.get(p.integer("roomId", 0));
        if (call == null || call.state != State.REQUESTED || call.callerId != callerId || call.calleeId != calleeId) {
            return Reply.fail(0, "通话不存在");
        }
        User caller = server.users.get(callerId);
        User callee = server.users.get(calleeId);
        int chatType = p.integer("chatType", 2);
        if (!server.socket.connected(callerId)) return Reply.fail(-10, "连接已断开，请稍后重试");
        if (!server.socket.connected(calleeId)) return Reply.fail(-1, "");
        if (liveCall(callerId) != null || liveCall(calleeId) != null) return Reply.fail(-2, "");
        if (doNotDisturb.contains(calleeId)) return Reply.fail(-3, "");
        if (chatType == 1 && !vipOrActor(caller)) return Reply.fail(-7, "开通VIP即可视频通话");
        User payer = payer(call);
        if (payer != null && payer.gold < price(chatType)) return Reply.fail(-4, "余额不足");
        call.chatType = chatType;
        call.state = State.RINGING;
        JSONObject offer = message(MID_CALL_OFFER, call, caller);
        offer.put("nickName", caller.nickName);
        offer.put("handImg", caller.handImg);
        offer.put("idCard", caller.idCard);
        offer.put("chatType", chatType);
        offer.put("coverRole", caller.role);
        offer.put("sign", newToken());
        server.socket.push(calleeId, offer);
        return Reply.ok("呼叫成功", null);
    }

    private Reply accept(Params p) {
        Call call = calls.get(p.integer("roomId", 0));
        int userId = p.integer("userId", 0);
        if (call == null || call.state != State.RINGING || call.calleeId != userId) return Reply.fail(0, "通话已结束");
        call.state = State.CONNECTED;
        call.connectedAt = System.currentTimeMillis();
        server.socket.push(call.callerId, message(MID_CALL_ACCEPTED, call, server.users.get(userId)));
        return Reply.ok("接通", null);
    }

    private Reply refuse(Params p) {
        Call call = calls.get(p.integer("roomId", 0));
        int userId = p.integer("userId", 0);
        if (call == null || call.state != State.RINGING || !call.has(userId)) return Reply.fail(0, "通话已结束");
        end(call, userId);
        return Reply.ok("已拒绝", null);
    }

    /** Ends the call for either party; a call that ended already answers as it was. */
    private Reply hangUp(Params p) {
        Call call = calls.get(p.integer("roomId", 0));
        int userId = p.integer("userId", 0);
        if (call == null || !call.has(userId)) return Reply.fail(0, "通话不存在");
        if (call.live()) end(call, userId);
        return Reply.ok(call.minutes);
    }

    /** The paying user's report of the call's request or hang-up {channel, tUserId}: ends it if still live. */
    private Reply report(Params p) {
        Call call = calls.get(p.integer("channel", 0));
        int userId = p.integer("tUserId", 0);
        if (call == null || !call.has(userId)) return Reply.fail(0, "通话不存在");
        if (call.live()) end(call, userId);
        return Reply.ok(null);
    }

    private Reply callList(Params p) {
        List<Record> all = records.getOrDefault(p.integer("userId", 0), new ArrayList<>());
        int page = Math.max(1, p.integer("page", 1));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * 10; i < all.size() && i < page * 10; i++) {
            data.add(all.get(i).toJson());
        }
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        return Reply.ok(answer);
    }

    private void end(Call call, int byUserId) {
        boolean talked = call.state == State.CONNECTED;
        call.state = State.ENDED;
        if (talked) {
            long seconds = (System.currentTimeMillis() - call.connectedAt) / 1000;
            call.minutes = (int) Math.max(1, (seconds + 59) / 60);
            User payer = payer(call);
            if (payer != null) {
                int cost = Math.min(payer.gold, call.minutes * price(call.chatType));
                payer.gold -= cost;
                server.ledger.record(payer, LedgerApi.CALL, false, cost, server.users.get(call.other(payer.id)),
                        "通话" + call.minutes + "分钟");
            }
        }
        server.socket.push(call.other(byUserId), message(talked ? MID_CALL_ENDED : MID_CALL_REFUSED, call, server.users.get(byUserId)));
        record(call, call.callerId, "1");
        record(call, call.calleeId, "2");
    }

    private void record(Call call, int userId, String callType) {
        User other = server.users.get(call.other(userId));
        records.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, new Record(other, callType, call));
    }

    private Call liveCall(int userId) {
        for (Call call : calls.values()) {
            if (call.live() && call.has(userId)) return call;
        }
        return null;
    }

    /** The ordinary user of the call; null when both are actors. */
    private User payer(Call call) {
        User caller = server.users.get(call.callerId);
        User callee = server.users.get(call.calleeId);
        return caller.role == 0 ? caller : callee.role == 0 ? callee : null;
    }

    private static int price(int chatType) {
        return chatType == 1 ? VIDEO_PRICE : VOICE_PRICE;
    }

    private static boolean vipOrActor(User user) {
        return user.role == 1 || user.vip == 0 || user.svip == 0;
    }

    private static JSONObject message(int mid, Call call, User from) {
        JSONObject json = new JSONObject();
        json.put("mid", mid);
        json.put("roomId", call.roomId);
        json.put("userId", from.id);
        return json;
    }

    private static String newToken() {
        return "rtc-" + UUID.randomUUID().toString().replace("-", "");
    }
}
