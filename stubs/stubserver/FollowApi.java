// Part of the stand-in for the app's backend: follow lists (follows, fans, mutual), profile visits
// and the block list, kept in memory.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * Follows themselves are the users' follow sets (ProfileApi's follow endpoints). A visit is
 * recorded when one user opens another's profile; a user's visitor list holds each visitor once,
 * latest visit first. A block hides the two users from each other's lists here and in HomeApi's.
 */
public class FollowApi {

    private static final int PAGE_SIZE = 10;

    private final StubServer server;
    private final List<Visit> visits = new ArrayList<>();
    private final List<Block> blocks = new ArrayList<>();
    private int lastBlockId;

    FollowApi(StubServer server) {
        this.server = server;
        server.route("app/user/getMyFocusList.html", this::followList);
        server.route("app/user/getMyVisitorList.html", this::visitorList);
        server.route("app/user/getBrowedList.html", this::visitorList);
        server.route("app/user/getUserInfo.html", this::userInfo);
        server.route("app/getBlackList.html", this::blackList);
        server.route("app/coverUserAction.html", this::block);
        server.route("app/userAction.html", this::unblock);
    }

    private static final class Visit {
        final int visitor;
        final int owner;
        final long time;

        Visit(int visitor, int owner, long time) {
            this.visitor = visitor;
            this.owner = owner;
            this.time = time;
        }
    }

    private static final class Block {
        final int id;
        final int user;
        final int blocked;
        final long time;

        Block(int id, int user, int blocked, long time) {
            this.id = id;
            this.user = user;
            this.blocked = blocked;
            this.time = time;
        }
    }

    /** Records that viewer opened owner's profile (not one's own). */
    void visit(User viewer, User owner) {
        if (viewer.id == owner.id) return;
        visits.removeIf(v -> v.visitor == viewer.id && v.owner == owner.id);
        visits.add(0, new Visit(viewer.id, owner.id, System.currentTimeMillis()));
    }

    /** How many users have visited the owner's profile. */
    int visitorCount(User owner) {
        int count = 0;
        for (Visit v : visits) if (v.owner == owner.id) count++;
        return count;
    }

    /** Whether either user blocked the other. */
    public boolean blocked(User a, User b) {
        synchronized (server) {
            for (Block block : blocks) {
                if (block.user == a.id && block.blocked == b.id || block.user == b.id && block.blocked == a.id) return true;
            }
            return false;
        }
    }

    /** Type 0 the user's fans, 2 the mutual follows, any other the users the user follows. */
    private Reply followList(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null) return Reply.fail(0, "用户不存在");
        int type = p.integer("type", 1);
        List<User> found = new ArrayList<>();
        for (User u : server.users.values()) {
            boolean iFollow = me.follows.contains(u.id), followsMe = u.follows.contains(me.id);
            boolean listed = type == 0 ? followsMe : type == 2 ? iFollow && followsMe : iFollow;
            if (u != me && listed && !blocked(me, u)) found.add(u);
        }
        JSONArray data = new JSONArray();
        for (User u : page(p, found)) {
            JSONObject json = new JSONObject();
            json.put("t_id", u.id);
            json.put("t_idcard", u.idCard);
            json.put("t_nickName", u.nickName);
            json.put("t_handImg", u.handImg);
            json.put("t_autograph", u.autograph);
            json.put("t_city", u.city);
            json.put("t_age", u.age);
            json.put("t_sex", u.sex);
            json.put("t_height", u.height);
            json.put("t_vocation", u.vocation);
            json.put("t_is_vip", u.vip);
            json.put("t_is_svip", u.svip);
            json.put("t_state", u.online ? 0 : 2);
            json.put("t_onLine", u.online ? 0 : 2);
            json.put("balance", u.gold);
            json.put("isFollow", me.follows.contains(u.id) ? 1 : 0);
            json.put("isCoverFollow", u.follows.contains(me.id) ? 1 : 0);
            data.add(json);
        }
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        return Reply.ok(answer);
    }

    private Reply visitorList(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null) return Reply.fail(0, "用户不存在");
        List<Visit> mine = new ArrayList<>();
        for (Visit v : visits) {
            User u = server.users.get(v.visitor);
            if (v.owner == me.id && u != null && !blocked(me, u)) mine.add(v);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        JSONArray data = new JSONArray();
        for (Visit v : page(p, mine)) {
            User u = server.users.get(v.visitor);
            JSONObject json = new JSONObject();
            json.put("t_id", u.id);
            json.put("t_user_id", u.id);
            json.put("t_idcard", u.idCard);
            json.put("t_nickName", u.nickName);
            json.put("t_handImg", u.handImg);
            json.put("t_age", u.age);
            json.put("t_height", u.height);
            json.put("t_vocation", u.vocation);
            json.put("t_create_time", format.format(new Date(v.time)));
            data.add(json);
        }
        return Reply.ok(data);
    }

    private Reply userInfo(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null) return Reply.fail(0, "用户不存在");
        return Reply.ok(me.toCenterJson());
    }

    private Reply blackList(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null || !server.signedIn(me, p)) return Reply.fail(0, "请先登录");
        List<Block> mine = new ArrayList<>();
        for (int i = blocks.size() - 1; i >= 0; i--) {
            if (blocks.get(i).user == me.id) mine.add(blocks.get(i));
        }
        JSONArray data = new JSONArray();
        for (Block b : page(p, mine)) {
            User u = server.users.get(b.blocked);
            JSONObject json = new JSONObject();
            json.put("t_id", b.id);
            json.put("user_id", u.id);
            json.put("t_nickName", u.nickName);
            json.put("t_handImg", u.handImg);
            json.put("t_age", u.age);
            json.put("t_create_time", b.time);
            data.add(json);
        }
        return Reply.ok(data);
    }

    /** Blocks cover_userId for userId; blocking again changes nothing. */
    private Reply block(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null || !server.signedIn(me, p)) return Reply.fail(0, "请先登录");
        User other = server.users.get(p.integer("cover_userId", 0));
        if (other == null) return Reply.fail(0, "用户不存在");
        if (other == me) return Reply.fail(0, "不能拉黑自己");
        for (Block b : blocks) {
            if (b.user == me.id && b.blocked == other.id) return Reply.ok("已加入黑名单", null);
        }
        blocks.add(new Block(++lastBlockId, me.id, other.id, System.currentTimeMillis()));
        return Reply.ok("已加入黑名单", null);
    }

    /** Lifts the user's block of this id (t_id of the block list). */
    private Reply unblock(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null || !server.signedIn(me, p)) return Reply.fail(0, "请先登录");
        int id = p.integer("t_id", 0);
        if (!blocks.removeIf(b -> b.id == id && b.user == me.id)) return Reply.fail(0, "不在黑名单中");
        return Reply.ok("已移出黑名单", null);
    }

    private static <T> List<T> page(Params p, List<T> all) {
        int size = p.integer("size", PAGE_SIZE);
        int from = Math.max(0, (p.integer("page", 1) - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(all.size(), from + size));
    }
}
