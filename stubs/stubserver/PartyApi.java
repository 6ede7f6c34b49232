// Part of the stand-in for the app's backend: party rooms (voice, KTV, video) with their members,
// mic seats, mic requests, admins, muting and the KTV song queue, kept in memory. Changes are
// pushed to the room's members over the app socket (RoomSocket).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * A room belongs to its anchor, who opens it (create) and closes it; a closed room is not listed
 * and can't be joined, and the anchor's next create of the same kind opens it again. Members join
 * and leave; eight mic seats go to members the anchor accepts (or to the anchor and admins at
 * once). The anchor leaving closes the room. A room has two ids: roomId, and chatRoomId for the
 * IM group and RTC channel; requests may name the room by either.
 *
 * <p>Socket mids pushed: 40001 room changed (members refresh), 41001 mic request (to the anchor),
 * 41009 answer to a mic request (applyStatus 1 accepted), 40007 a speaker left the mic, 40006 a
 * member was muted, 40004 a member's mic was opened again (status 1), 41007 / 41008 made / no
 * longer an admin, 40003 removed from the room,
 * 41006 room closed, 41010 the song a member chose to sing (songCode).
 */
public class PartyApi {

    static final int SEATS = 8;
    /** Gold a queued song costs. */
    public static final int SONG_PRICE = 10;
    private static final int CHAT_ID_BASE = 100000;

    private final StubServer server;
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private int lastRoomId;
    private int lastSongId;

    /** One room. */
    public static final class Room {
        public final int id;
        public final int chatRoomId;
        public final int anchorId;
        public final String type;
        public String name;
        public boolean open = true;
        /** Members in the room, the anchor first; in joining order. */
        public final Set<Integer> members = new LinkedHashSet<>();
        /** Members on the mic seats, in seating order. */
        public final List<Integer> seats = new ArrayList<>();
        public final Set<Integer> admins = new LinkedHashSet<>();
        public final Set<Integer> muted = new LinkedHashSet<>();
        /** Members waiting for an answer to their mic request. */
        public final Set<Integer> requests = new LinkedHashSet<>();
        public final List<Song> songs = new ArrayList<>();

        Room(int id, int anchorId, String type, String name) {
            this.id = id;
            this.chatRoomId = CHAT_ID_BASE + id;
            this.anchorId = anchorId;
            this.type = type;
            this.name = name;
        }
    }

    /** One queued song. */
    public static final class Song {
        public final int id;
        public final int userId;
        public final long songCode;
        public final String name;
        public final String singer;
        public final String poster;

        Song(int id, int userId, long songCode, String name, String singer, String poster) {
            this.id = id;
            this.userId = userId;
            this.songCode = songCode;
            this.name = name;
            this.singer = singer;
            this.poster = poster;
        }
    }

    PartyApi(StubServer server) {
        this.server = server;
        for (String path : new String[]{"app/chatRoom/getGroupList.html", "app/partyRoom/getRoomList.html"}) {
            server.route(path, this::list);
        }
        for (String path : new String[]{"app/chatRoom/createRoom.html", "app/partyRoom/createRoom.html"}) {
            server.route(path, this::create);
        }
        for (String path : new String[]{"app/chatRoom/joinRoom.html", "app/chatRoom/enterRoom.html", "app/partyRoom/joinRoom.html"}) {
            server.route(path, this::join);
        }
        server.route("app/chatRoom/getGirlList.html", this::girls);
        for (String path : new String[]{"app/room/getRoomInfo.html", "app/party/getRoomState.html", "app/videoRoom/getRoomInfo.html"}) {
            server.route(path, this::info);
        }
        for (String path : new String[]{"app/room/leaveRoom.html", "app/room/stepDown.html", "app/party/leaveRoom.html",
                "app/party/exitRoom.html", "app/videoRoom/leaveRoom.html"}) {
            server.route(path, this::leave);
        }
        for (String path : new String[]{"app/party/closeRoom.html", "app/videoRoom/closeRoom.html"}) {
            server.route(path, this::close);
        }
        // The rooms ask for the mic through closeRoom / endRoom (anchor) and answer through
        // applyStatus / updateApply; leaveRoom is the mic button's toggle (off the mic when on it,
        // else a mic request); joining again takes a speaker off the mic.
        for (String path : new String[]{"app/chatRoom/closeRoom.html", "app/chatRoom/endRoom.html"}) {
            server.route(path, this::askMic);
        }
        for (String path : new String[]{"app/chatRoom/applyStatus.html", "app/chatRoom/updateApply.html", "app/party/applyStatus.html"}) {
            server.route(path, this::answerMic);
        }
        server.route("app/chatRoom/leaveRoom.html", this::toggleMic);
        for (String path : new String[]{"app/chatRoom/forbidUser.html", "app/chatRoom/updateForbidden.html", "app/party/forbidRoomUser.html"}) {
            server.route(path, this::mute);
        }
        for (String path : new String[]{"app/chatRoom/setAdmin.html", "app/party/setRoomAdmin.html"}) {
            server.route(path, this::admin);
        }
        for (String path : new String[]{"app/chatRoom/kickUser.html", "app/party/kickRoomUser.html"}) {
            server.route(path, this::kick);
        }
        server.route("app/party/getRtmToken.html", this::rtmToken);
        server.route("app/ktv/submitSong.html", this::submitSong);
        server.route("app/ktv/getMusicList.html", this::songList);
        server.route("app/ktv/songRecord.html", this::sing);
        server.route("app/ktv/getSongLyric.html", this::lyric);
    }

    // ---- test hooks: what the server holds, and another user's actions

    public Room room(int roomId) {
        synchronized (server) {
            return find(roomId);
        }
    }

    /** The user's own room of that kind, or null. */
    public Room roomOf(int anchorId, String type) {
        synchronized (server) {
            for (Room room : rooms.values()) {
                if (room.anchorId == anchorId && room.type.equals(type)) return room;
            }
            return null;
        }
    }

    /** Opens (or reopens) the user's room of that kind, as the create endpoint does. */
    public Room open(int anchorId, String type, String name) {
        synchronized (server) {
            return openRoom(server.users.get(anchorId), type, name);
        }
    }

    /** The user joins the room as the join endpoint does; answers null or the refusal. */
    public String enter(int userId, int roomId) {
        synchronized (server) {
            return joinRoom(server.users.get(userId), find(roomId));
        }
    }

    /** The member asks for the mic as the room's mic button does; answers null or the refusal. */
    public String requestMic(int userId, int roomId) {
        synchronized (server) {
            return micRequest(server.users.get(userId), find(roomId));
        }
    }

    /** The anchor answers a mic request as the request dialog does; answers null or the refusal. */
    public String answerMic(int anchorId, int roomId, int memberId, boolean accept) {
        synchronized (server) {
            Room room = find(roomId);
            if (room == null || room.anchorId != anchorId) return "没有权限";
            return micAnswer(room, memberId, accept);
        }
    }

    // ---- endpoints

    private Reply list(Params p) {
        int page = Math.max(1, p.integer("page", 1));
        int size = Math.max(1, p.integer("size", 10));
        String type = p.str("type");
        List<Room> found = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.open && (type.isEmpty() || type.equals("0") || type.equals(room.type))) found.add(0, room);
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            data.add(groupJson(found.get(i)));
        }
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        answer.put("pageCount", (found.size() + size - 1) / size);
        return Reply.ok(answer);
    }

    private Reply create(Params p) {
        User user = signedIn(p);
        if (user == null) return Reply.fail(0, "请先登录");
        String type = p.str("type");
        if (!type.matches("[1-4]")) return Reply.fail(0, "请选择房间类型");
        if (p.str("name").isEmpty() && roomOf(user.id, type) == null) return Reply.fail(0, "请输入房间名称");
        Room room = openRoom(user, type, p.str("name"));
        return Reply.ok(ids(room));
    }

    private Reply join(Params p) {
        User user = signedIn(p);
        if (user == null) return Reply.fail(0, "请先登录");
        Room room = find(p.integer("roomId", 0));
        String refusal = joinRoom(user, room);
        if (refusal != null) return Reply.fail(0, refusal);
        JSONObject answer = ids(room);
        answer.put("anchorId", room.anchorId);
        return Reply.ok(answer);
    }

    private Reply girls(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        JSONArray data = new JSONArray();
        for (User u : server.users.values()) {
            if (u == me || u.role != 1) continue;
            JSONObject girl = new JSONObject();
            girl.put("t_id", u.id);
            girl.put("t_idcard", u.idCard);
            girl.put("t_nickName", u.nickName);
            girl.put("t_handImg", u.handImg);
            girl.put("t_city", u.city);
            girl.put("t_state", u.online ? 0 : 2);
            data.add(girl);
        }
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        return Reply.ok(answer);
    }

    private Reply info(Params p) {
        Room room = find(p.integer("roomId", 0));
        if (room == null) return Reply.fail(0, "房间不存在");
        if (!room.open) return Reply.fail(0, "房间已关闭");
        JSONArray users = new JSONArray();
        for (int id : room.members) users.add(userJson(room, id));
        JSONArray seats = new JSONArray();
        for (int id : room.seats) seats.add(userJson(room, id));
        JSONObject roomInfo = new JSONObject();
        roomInfo.put("roomId", room.id);
        roomInfo.put("name", room.name);
        JSONObject answer = new JSONObject();
        answer.put("roomUserInfo", users);
        answer.put("roomAnchorUser", seats);
        answer.put("roomInfo", roomInfo);
        return Reply.ok(answer);
    }

    private Reply leave(Params p) {
        User user = signedIn(p);
        if (user == null) return Reply.fail(0, "请先登录");
        Room room = find(p.integer("roomId", 0));
        if (room == null || !room.members.contains(user.id)) return Reply.fail(0, "不在房间中");
        if (room.anchorId == user.id) {
            closeRoom(room);
            return Reply.ok("房间已关闭", null);
        }
        removeMember(room, user.id);
        return Reply.ok("已离开房间", null);
    }

    private Reply close(Params p) {
        User user = signedIn(p);
        if (user == null) return Reply.fail(0, "请先登录");
        Room room = find(p.integer("roomId", 0));
        if (room == null) return Reply.fail(0, "房间不存在");
        if (room.anchorId != user.id) return Reply.fail(0, "只有房主可以关闭房间");
        if (room.open) closeRoom(room);
        return Reply.ok("房间已关闭", null);
    }

    private Reply askMic(Params p) {
        User user = signedIn(p);
        if (user == null) return Reply.fail(0, "请先登录");
        String refusal = micRequest(user, find(p.integer("roomId", 0)));
        if (refusal != null) return Reply.fail(0, refusal);
        Room room = find(p.integer("roomId", 0));
        return Reply.ok(room.seats.contains(user.id) ? "已上麦" : "申请已发送，等待房主同意", null);
    }

    private Reply answerMic(Params p) {
        Room room = manage(p);
        if (room == null) return Reply.fail(0, "没有权限");
        boolean accept = p.integer("applystatus", 0) == 1;
        String refusal = micAnswer(room, p.integer("roomUserId", 0), accept);
        if (refusal != null) return Reply.fail(0, refusal);
        return Reply.ok(accept ? "已同意" : "已拒绝", null);
    }

    private Reply toggleMic(Params p) {
        User user = signedIn(p);
        if (user == null) return Reply.fail(0, "请先登录");
        Room room = find(p.integer("roomId", 0));
        if (room == null || !room.seats.remove((Integer) user.id)) return askMic(p);
        pushAll(room.members, message(40007, room, user.id));
        return Reply.ok("已下麦", null);
    }

    private Reply mute(Params p) {
        Room room = manage(p);
        if (room == null) return Reply.fail(0, "没有权限");
        int member = p.integer("roomUserId", 0);
        if (!room.members.contains(member) || member == room.anchorId) return Reply.fail(0, "不能禁言该用户");
        boolean mute = p.integer("forbiddenStatus", 1) == 1;
        if (mute) {
            room.muted.add(member);
            server.socket.push(member, message(40006, room, member));
        } else {
            room.muted.remove(member);
            JSONObject open = message(40004, room, member);
            open.put("status", 1);
            server.socket.push(member, open);
        }
        changed(room);
        return Reply.ok(mute ? "已禁言" : "已解除禁言", null);
    }

    private Reply admin(Params p) {
        User user = signedIn(p);
        Room room = find(p.integer("roomId", 0));
        if (user == null || room == null || room.anchorId != user.id) return Reply.fail(0, "只有房主可以设置管理员");
        int member = p.integer("roomUserId", 0);
        if (!room.members.contains(member) || member == room.anchorId) return Reply.fail(0, "不能设置该用户");
        boolean admin = p.integer("adminStatus", 0) == 1;
        if (admin) room.admins.add(member); else room.admins.remove(member);
        server.socket.push(member, message(admin ? 41007 : 41008, room, member));
        changed(room);
        return Reply.ok("设置成功", null);
    }

    private Reply kick(Params p) {
        Room room = manage(p);
        if (room == null) return Reply.fail(0, "没有权限");
        int member = p.integer("roomUserId", 0);
        if (!room.members.contains(member) || member == room.anchorId) return Reply.fail(0, "不能踢出该用户");
        server.socket.push(member, message(40003, room, member));
        removeMember(room, member);
        return Reply.ok("已踢出房间", null);
    }

    private Reply rtmToken(Params p) {
        User user = signedIn(p);
        Room room = find(p.integer("roomId", 0));
        if (user == null || room == null || !room.members.contains(user.id)) return Reply.fail(0, "不在房间中");
        JSONObject answer = new JSONObject();
        answer.put("rtmToken", "rtm-" + room.chatRoomId + "-" + user.id + "-" + user.token);
        return Reply.ok(answer);
    }

    private Reply submitSong(Params p) {
        User user = signedIn(p);
        if (user == null) return Reply.fail(0, "请先登录");
        Room room = find(p.integer("roomId", 0));
        if (room == null || !room.open || !room.members.contains(user.id)) return Reply.fail(0, "不在房间中");
        if (p.str("name").isEmpty() || !p.str("songCode").matches("\\d+")) return Reply.fail(0, "歌曲信息不完整");
        if (user.gold < SONG_PRICE) return Reply.fail(2, "余额不足");
        user.gold -= SONG_PRICE;
        server.ledger.record(user, LedgerApi.SONG, false, SONG_PRICE, null, "点歌 " + p.str("name"));
        room.songs.add(new Song(++lastSongId, user.id, Long.parseLong(p.str("songCode")), p.str("name"), p.str("singer"), p.str("poster")));
        pushAll(room.members, message(40001, room, user.id));
        return Reply.ok("点歌成功", null);
    }

    private Reply songList(Params p) {
        Room room = find(p.integer("roomId", 0));
        if (room == null) return Reply.fail(0, "房间不存在");
        JSONArray list = new JSONArray();
        for (Song song : room.songs) list.add(songJson(song));
        return Reply.ok(list);
    }

    private Reply sing(Params p) {
        User user = signedIn(p);
        Room room = find(p.integer("roomId", 0));
        Song song = room == null ? null : song(room, p.integer("songRecordId", 0));
        if (user == null || song == null) return Reply.fail(0, "歌曲不存在");
        if (!room.seats.contains(user.id) && room.anchorId != user.id) return Reply.fail(0, "请先上麦");
        JSONObject play = message(41010, room, user.id);
        play.put("songCode", song.songCode);
        server.socket.push(user.id, play);
        return Reply.ok(songJson(song));
    }

    private Reply lyric(Params p) {
        Room room = find(p.integer("roomId", 0));
        Song song = room == null ? null : song(room, p.integer("songRecordId", 0));
        if (song == null) return Reply.fail(0, "歌曲不存在");
        return Reply.ok(songJson(song));
    }

    // ---- rules

    private Room openRoom(User user, String type, String name) {
        Room room = null;
        for (Room r : rooms.values()) {
            if (r.anchorId == user.id && r.type.equals(type)) room = r;
        }
        if (room == null) {
            room = new Room(++lastRoomId, user.id, type, name);
            rooms.put(room.id, room);
        }
        if (!name.isEmpty()) room.name = name;
        room.open = true;
        room.members.add(user.id);
        return room;
    }

    private String joinRoom(User user, Room room) {
        if (user == null) return "请先登录";
        if (room == null) return "房间不存在";
        if (!room.open) return "房间已关闭";
        if (room.members.add(user.id)) {
            changed(room);
        } else if (room.seats.remove((Integer) user.id)) {
            // Joining again as the audience takes the member off the mic.
            pushAll(room.members, message(40007, room, user.id));
        }
        return null;
    }

    private String micRequest(User user, Room room) {
        if (user == null) return "请先登录";
        if (room == null || !room.open || !room.members.contains(user.id)) return "不在房间中";
        if (room.seats.contains(user.id)) return "已经在麦上";
        if (room.muted.contains(user.id)) return "你已被禁言";
        if (room.anchorId == user.id || room.admins.contains(user.id)) {
            if (room.seats.size() >= SEATS) return "麦位已满";
            room.seats.add(user.id);
            changed(room);
            return null;
        }
        room.requests.add(user.id);
        JSONObject ask = message(41001, room, user.id);
        ask.put("nickName", user.nickName);
        ask.put("authorId", room.anchorId);
        server.socket.push(room.anchorId, ask);
        return null;
    }

    private String micAnswer(Room room, int member, boolean accept) {
        if (!room.requests.contains(member)) return "没有这个上麦申请";
        if (accept && room.seats.size() >= SEATS) return "麦位已满";
        room.requests.remove(member);
        if (accept) room.seats.add(member);
        JSONObject answer = message(41009, room, member);
        answer.put("applyStatus", accept ? 1 : 0);
        server.socket.push(member, answer);
        if (accept) changed(room);
        return null;
    }

    private void removeMember(Room room, int userId) {
        room.members.remove(userId);
        room.seats.remove((Integer) userId);
        room.requests.remove(userId);
        room.admins.remove(userId);
        changed(room);
    }

    private void closeRoom(Room room) {
        List<Integer> others = new ArrayList<>(room.members);
        others.remove((Integer) room.anchorId);
        room.open = false;
        room.members.clear();
        room.seats.clear();
        room.requests.clear();
        room.songs.clear();
        pushAll(others, message(41006, room, room.anchorId));
    }

    private void pushAll(Collection<Integer> userIds, JSONObject message) {
        for (int id : new ArrayList<>(userIds)) server.socket.push(id, message);
    }

    /** Tells every member to refresh the room. */
    private void changed(Room room) {
        pushAll(room.members, message(40001, room, 0));
    }

    /** The room named by the request, when its signed-in user is the anchor or an admin. */
    private Room manage(Params p) {
        User user = signedIn(p);
        Room room = find(p.integer("roomId", 0));
        if (user == null || room == null || !room.open) return null;
        return room.anchorId == user.id || room.admins.contains(user.id) ? room : null;
    }

    private User signedIn(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        return user != null && server.signedIn(user, p) ? user : null;
    }

    private Room find(int id) {
        return rooms.get(id >= CHAT_ID_BASE ? id - CHAT_ID_BASE : id);
    }

    private static Song song(Room room, int id) {
        for (Song song : room.songs) {
            if (song.id == id) return song;
        }
        return null;
    }

    private static JSONObject message(int mid, Room room, int userId) {
        JSONObject m = new JSONObject();
        m.put("mid", mid);
        m.put("roomId", room.id);
        m.put("userId", userId);
        return m;
    }

    private static JSONObject ids(Room room) {
        JSONObject answer = new JSONObject();
        answer.put("roomId", room.id);
        answer.put("chatRoomId", room.chatRoomId);
        return answer;
    }

    private JSONObject groupJson(Room room) {
        JSONObject group = new JSONObject();
        group.put("roomId", room.id);
        group.put("anchorId", String.valueOf(room.anchorId));
        group.put("name", room.name);
        group.put("type", room.type);
        group.put("userCount", room.members.size());
        JSONArray heads = new JSONArray();
        for (int id : room.members) {
            User u = server.users.get(id);
            if (u != null && !u.handImg.isEmpty()) heads.add(u.handImg);
        }
        group.put("userHandImg", heads);
        User anchor = server.users.get(room.anchorId);
        group.put("localPath", anchor == null ? "" : anchor.handImg);
        return group;
    }

    private JSONObject userJson(Room room, int id) {
        User u = server.users.get(id);
        JSONObject json = new JSONObject();
        json.put("userId", id);
        json.put("idcard", u == null ? 0 : u.idCard);
        json.put("nickName", u == null ? "" : u.nickName);
        json.put("handImg", u == null ? "" : u.handImg);
        json.put("userAdmin", room.admins.contains(id) ? 1 : 0);
        json.put("userForbidden", room.muted.contains(id) ? 1 : 0);
        json.put("userStatus", room.seats.contains(id) && !room.muted.contains(id) ? 1 : 0);
        return json;
    }

    private static JSONObject songJson(Song song) {
        JSONObject json = new JSONObject();
        json.put("tId", song.id);
        json.put("songCode", song.songCode);
        json.put("name", song.name);
        json.put("singer", song.singer);
        json.put("poster", song.poster);
        json.put("userId", song.userId);
        return json;
    }
}
