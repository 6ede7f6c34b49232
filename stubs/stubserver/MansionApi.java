// Part of the stand-in for the app's backend: a user's mansion and the users invited into it.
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
 */
public class MansionApi {

    private final StubServer server;
    private final Map<Integer, Set<Integer>> invited = new HashMap<>();

    MansionApi(StubServer server) {
        this.server = server;
        server.route("app/mansion/getMansionUserList.html", this::userList);
        server.route("app/mansion/sendInvite.html", this::sendInvite);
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
