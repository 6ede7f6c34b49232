// Part of the stand-in for the app's backend: a user's mansion, the users invited into it and its
// multi-person rooms.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * Every user owns one mansion, numbered by the owner's user id; t_mansion_house_id 0 means the
 * asker's own. The user list holds the other users who chose a sex (searchUserId: an ID number or
 * user id), each with whether the mansion invited them; only the owner invites, once a user.
 * Rooms: the owner or a user the mansion invited creates a named video (chatType 1) or audio (2)
 * room; users join while a seat is free; the room closes when its last member leaves.
 */
public class MansionApi {

    private final StubServer server;
    private final Map<Integer, Set<Integer>> invited = new HashMap<>();
    private final Map<Integer, Room> rooms = new HashMap<>();
    private int lastRoomId = 300000; // below CallApi's call rooms, so the token endpoint serves them
    public static final int SEATS = 6;

    public static class Room {
        public final int id, mansionId, hostId, chatType;
        public final String name;
        /** In join order. */
        public final Set<Integer> members = new LinkedHashSet<>();

        Room(int id, int mansionId, int hostId, int chatType, String name) {
            this.id = id;
            this.mansionId = mansionId;
            this.hostId = hostId;
            this.chatType = chatType;
            this.name = name;
        }
    }

    MansionApi(StubServer server) {
        this.server = server;
        server.route("app/mansion/getMansionUserList.html", this::userList);
        server.route("app/mansion/sendInvite.html", this::sendInvite);
        server.route("app/mansion/createRoom.html", this::createRoom);
        server.route("app/mansion/joinRoom.html", p -> roomInfo(p, true));
        server.route("app/mansion/getRoomInfo.html", p -> roomInfo(p, false));
        server.route("app/mansion/leaveRoom.html", this::leaveRoom);
    }

    /** The open room of that id, or null. */
    public Room room(int id) {
        synchronized (server) {
            return rooms.get(id);
        }
    }

    /** The newest open room the user made, or null. */
    public Room roomOf(User host) {
        synchronized (server) {
            Room found = null;
            for (Room room : rooms.values()) if (room.hostId == host.id && (found == null || room.id > found.id)) found = room;
            return found;
        }
    }

    private Reply createRoom(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null) return Reply.fail(0, "用户不存在");
        int house = house(me, p);
        if (house != me.id && !invited.getOrDefault(house, new LinkedHashSet<>()).contains(me.id)) return Reply.fail(0, "您不是该大房子的成员");
        String name = p.str("roomName").trim();
        if (name.isEmpty()) return Reply.fail(0, "请输入房间名称");
        int chatType = p.integer("chatType", 0);
        if (chatType != 1 && chatType != 2) return Reply.fail(0, "房间类型有误");
        Room room = new Room(++lastRoomId, house, me.id, chatType, name);
        rooms.put(room.id, room);
        return Reply.ok(room.id);
    }

    /** Joins (join) or only reads the room: name, type, mansion, host and members. */
    private Reply roomInfo(Params p, boolean join) {
        User me = server.users.get(p.integer("userId", 0));
        Room room = rooms.get(p.integer("roomId", 0));
        if (me == null) return Reply.fail(0, "用户不存在");
        if (room == null) return Reply.fail(0, "房间已关闭");
        if (join && !room.members.contains(me.id)) {
            if (room.members.size() >= SEATS) return Reply.fail(0, "房间已满");
            room.members.add(me.id);
        }
        JSONObject json = new JSONObject();
        json.put("mansionRoomId", room.id);
        json.put("roomName", room.name);
        json.put("chatType", room.chatType);
        json.put("t_mansion_house_id", room.mansionId);
        json.put("hostId", room.hostId);
        JSONArray users = new JSONArray();
        for (int id : room.members) {
            User u = server.users.get(id);
            JSONObject user = new JSONObject();
            user.put("t_id", u.id);
            user.put("t_nickName", u.nickName);
            user.put("t_handImg", u.handImg);
            user.put("t_onLine", 1);
            users.add(user);
        }
        json.put("users", users);
        return Reply.ok(json);
    }

    private Reply leaveRoom(Params p) {
        Room room = rooms.get(p.integer("roomId", 0));
        if (room == null || !room.members.remove(p.integer("userId", 0))) return Reply.fail(0, "不在房间中");
        if (room.members.isEmpty()) rooms.remove(room.id);
        return Reply.ok(null);
    }

    /** The users invited into the owner's mansion, in order. */
    public Set<Integer> invited(User owner) {
        synchronized (server) {
            return new LinkedHashSet<>(invited.getOrDefault(owner.id, new LinkedHashSet<>()));
        }
    }

    private Reply userList(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null) return Reply.fail(0, "用户不存在");
        Set<Integer> sent = invited.getOrDefault(house(me, p), new LinkedHashSet<>());
        String search = p.str("searchUserId");
        List<User> found = new ArrayList<>();
        for (User u : server.users.values()) {
            if (u == me || u.sex == 2) continue;
            if (search.isEmpty() || search.equals(String.valueOf(u.idCard)) || search.equals(String.valueOf(u.id))) found.add(u);
        }
        found.sort((a, b) -> b.id - a.id); // newest first
        int size = p.integer("size", 10);
        int from = Math.max(0, (p.integer("page", 1) - 1) * size);
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            User u = found.get(i);
            JSONObject json = new JSONObject();
            json.put("t_id", u.id);
            json.put("t_nickName", u.nickName);
            json.put("t_handImg", u.handImg);
            json.put("t_onLine", u.online ? 0 : 2);
            json.put("isInvited", sent.contains(u.id));
            data.add(json);
        }
        JSONObject page = new JSONObject();
        page.put("data", data);
        return Reply.ok(page);
    }

    private Reply sendInvite(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null || !server.signedIn(me, p)) return Reply.fail(0, "请先登录");
        if (house(me, p) != me.id) return Reply.fail(0, "只有房主可以邀请");
        User anchor = server.users.get(p.integer("anchorId", 0));
        if (anchor == null || anchor == me) return Reply.fail(0, "用户不存在");
        if (!invited.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(anchor.id)) return Reply.fail(0, "已邀请过该用户");
        return Reply.ok("邀请已发送", null);
    }

    private static int house(User me, Params p) {
        int id = p.integer("t_mansion_house_id", 0);
        return id == 0 ? me.id : id;
    }
}
