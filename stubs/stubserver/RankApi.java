// Part of the stand-in for the app's backend: the rankings of the home tab (charm, wealth,
// invitations), computed from the users the server holds.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToIntFunction;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * queryType 0 ranks by gold earned (charm), 1 by gold given away (wealth), 2 by users invited;
 * only users with something to rank show, most first, ties by registration. Each place says how
 * far it is behind the one above (off_gold). Pages by "page" (from 1) and "size" (10 unless given).
 */
public class RankApi {

    private final StubServer server;

    RankApi(StubServer server) {
        this.server = server;
        server.route("app/rank/getRankList.html", this::rankList);
    }

    private Reply rankList(Params p) {
        if (server.users.get(p.integer("userId", 0)) == null) return Reply.fail(0, "用户不存在");
        ToIntFunction<User> amount;
        switch (p.integer("queryType", 0)) {
            case 0: amount = u -> u.earnings; break;
            case 1: amount = u -> u.spent; break;
            case 2: amount = this::invited; break;
            default: return Reply.fail(0, "榜单类型错误");
        }
        List<User> ranked = new ArrayList<>();
        for (User u : server.users.values()) {
            if (amount.applyAsInt(u) > 0) ranked.add(u);
        }
        ranked.sort(Comparator.comparingInt((User u) -> -amount.applyAsInt(u)).thenComparingInt(u -> u.id));
        int size = p.integer("size", 10);
        int from = Math.max(0, (p.integer("page", 1) - 1) * size);
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(ranked.size(), from + size); i++) {
            User u = ranked.get(i);
            JSONObject json = new JSONObject();
            json.put("t_id", u.id);
            json.put("t_idcard", u.idCard);
            json.put("t_nickName", u.nickName);
            json.put("t_handImg", u.handImg);
            json.put("gold", amount.applyAsInt(u));
            json.put("off_gold", i == 0 ? 0 : amount.applyAsInt(ranked.get(i - 1)) - amount.applyAsInt(u));
            data.add(json);
        }
        JSONObject page = new JSONObject();
        page.put("data", data);
        return Reply.ok(page);
    }

    private int invited(User user) {
        int count = 0;
        for (User u : server.users.values()) {
            if (u.inviter == user.id) count++;
        }
        return count;
    }
}
