// Part of the stand-in for the app's backend: the main screen's user lists (nearby, hot, search,
// online), the home tab table and the random video match, computed from the users the server holds.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * Lists leave out the asking user and users blocked either way (FollowApi), and page by "page" (from 1) and "size" (10 unless given). The
 * nearby list records where the asking user is (its lat/lng/city fields) and answers the users whose
 * position is known, nearest first, with their distance in metres. Topped users ("put me on top")
 * lead the hot list.
 */
public class HomeApi {

    private static final int PAGE_SIZE = 10;

    private final StubServer server;
    private final JSONArray adTable = new JSONArray();
    private final List<Integer> topped = new ArrayList<>();
    /** Per user: the girls swapped out of or into the random match since its last first page. */
    private final Map<Integer, Set<Integer>> swapped = new HashMap<>();

    HomeApi(StubServer server) {
        this.server = server;
        setAdTabs("0", "推荐", "2", "新人"); // the plainest tab settings: two user lists
        server.route("app/nearby/getUserList.html", this::nearbyList);
        server.route("app/nearby/getQueryList.html", this::queryList);
        server.route("app/nearby/getSearchList.html", this::queryList);
        server.route("app/searchUserList.html", this::search);
        server.route("app/getOnlineUserList.html", this::onlineList);
        server.route("app/getAdTableList.html", p -> Reply.ok(adTable));
        server.route("app/actorOperateTop.html", this::operateTop);
        server.route("app/vipOperateTop.html", this::operateTop);
        server.route("app/getGirlList.html", this::girlList);
        server.route("app/replaceGirl.html", this::replaceGirl);
    }

    // ---- test hooks

    /** The tabs of the home screen, in place of the last ones: each a target ("0".."13" or a URL), then its name. */
    public void setAdTabs(String... targetsAndNames) {
        synchronized (server) {
            adTable.clear();
            for (int i = 0; i + 1 < targetsAndNames.length; i += 2) {
                JSONObject tab = new JSONObject();
                tab.put("t_ad_table_target", targetsAndNames[i]);
                tab.put("t_ad_table_name", targetsAndNames[i + 1]);
                adTable.add(tab);
            }
        }
    }

    /** Where the user's phone said it was, as its last nearby request would have told. */
    public void locate(User user, double lat, double lng, String city) {
        synchronized (server) {
            user.lat = lat;
            user.lng = lng;
            user.city = city;
        }
    }

    // ---- endpoints

    private Reply nearbyList(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null) return Reply.fail(0, "用户不存在");
        try {
            me.lat = Double.parseDouble(p.str("lat"));
            me.lng = Double.parseDouble(p.str("lng"));
        } catch (NumberFormatException e) {
            // no fix sent: the last known position stands
        }
        if (p.has("city") && !"null".equals(p.str("city"))) me.city = p.str("city");
        if (Double.isNaN(me.lat)) return page(p, new ArrayList<>(), u -> null);
        List<User> found = others(me, u -> !Double.isNaN(u.lat));
        found.sort(Comparator.comparingDouble(u -> metres(me, u)));
        return page(p, found, u -> {
            JSONObject json = card(u);
            json.put("distance", Math.round(metres(me, u)));
            json.put("t_onLine", u.online ? 0 : 2);
            return json;
        });
    }

    /** Newest first; except for queryType "2" (new users), the last topped users lead. */
    private Reply queryList(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        String city = p.str("t_city");
        List<User> found = others(me, u -> city.isEmpty() || city.equals(u.city));
        found.sort(Comparator.comparingInt((User u) -> -u.id));
        if (!"2".equals(p.str("queryType"))) {
            found.sort(Comparator.comparingInt((User u) -> -(topped.indexOf(u.id) + 1)));
        }
        return page(p, found, u -> {
            JSONObject json = card(u);
            json.put("t_cover_img", u.handImg);
            json.put("t_state", u.online ? 0 : 2);
            json.put("t_is_vip", u.vip);
            json.put("t_is_svip", u.svip);
            return json;
        });
    }

    /** By nickname (contains) or ID number (whole). */
    private Reply search(Params p) {
        String word = p.str("condition");
        if (word.isEmpty()) return Reply.fail(0, "请输入搜索内容");
        User me = server.users.get(p.integer("userId", 0));
        List<User> found = others(me, u -> u.nickName.contains(word) || String.valueOf(u.idCard).equals(word));
        return page(p, found, u -> {
            JSONObject json = card(u);
            json.put("t_online", u.online ? 0 : 2);
            return json;
        });
    }

    private Reply onlineList(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        List<User> found = others(me, u -> u.online);
        return page(p, found, u -> {
            JSONObject json = card(u);
            json.put("t_is_vip", u.vip);
            json.put("t_is_svip", u.svip);
            return json;
        });
    }

    /** Women actors and VIP/SVIP men may put themselves on top of the hot list, once at a time. */
    private Reply operateTop(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null || !server.signedIn(me, p)) return Reply.fail(0, "请先登录");
        boolean allowed = me.sex == 0 && me.role == 1 || me.sex == 1 && (me.vip == 0 || me.svip == 0);
        if (!allowed) return Reply.fail(0, "开通会员后可置顶");
        topped.remove(Integer.valueOf(me.id));
        topped.add(me.id);
        return Reply.ok("置顶成功", null);
    }

    /** The random video match: women actors with a video, newest first. */
    private Reply girlList(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null) return Reply.fail(0, "用户不存在");
        if (p.integer("page", 1) == 1) swapped.remove(me.id);
        return page(p, girls(me), HomeApi::girl);
    }

    /**
     * Swaps anotherId out of the user's match for a girl not swapped in or out since the list's first
     * page, taken from the end of the list (the least likely to be showing already); none left answers
     * no girl.
     */
    private Reply replaceGirl(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null) return Reply.fail(0, "用户不存在");
        Set<Integer> done = swapped.computeIfAbsent(me.id, k -> new HashSet<>());
        done.add(p.integer("anotherId", 0));
        List<User> girls = girls(me);
        for (int i = girls.size() - 1; i >= 0; i--) {
            if (done.add(girls.get(i).id)) return Reply.ok(girl(girls.get(i)));
        }
        return Reply.ok(null);
    }

    private List<User> girls(User me) {
        List<User> found = others(me, u -> u.sex == 0 && u.role == 1 && !u.videoUrl.isEmpty());
        found.sort(Comparator.comparingInt((User u) -> -u.id));
        return found;
    }

    private static JSONObject girl(User u) {
        JSONObject json = card(u);
        json.put("t_cover_img", u.covers.isEmpty() ? u.handImg : u.covers.get(0));
        json.put("t_addres_url", u.videoUrl);
        return json;
    }

    // ---- helpers

    private List<User> others(User me, Predicate<User> filter) {
        List<User> list = new ArrayList<>();
        for (User u : server.users.values()) {
            if (u != me && u.sex != 2 && (me == null || !server.follows.blocked(me, u)) && filter.test(u)) list.add(u);
        }
        return list;
    }

    private static JSONObject card(User u) {
        JSONObject json = new JSONObject();
        json.put("t_id", u.id);
        json.put("t_idcard", u.idCard);
        json.put("t_nickName", u.nickName);
        json.put("t_handImg", u.handImg);
        json.put("t_city", u.city);
        json.put("t_vocation", u.vocation);
        json.put("t_age", u.age);
        json.put("t_sex", u.sex);
        json.put("balance", u.gold);
        return json;
    }

    private static Reply page(Params p, List<User> users, java.util.function.Function<User, JSONObject> toJson) {
        int size = p.integer("size", PAGE_SIZE);
        int from = Math.max(0, (p.integer("page", 1) - 1) * size);
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(users.size(), from + size); i++) data.add(toJson.apply(users.get(i)));
        JSONObject page = new JSONObject();
        page.put("data", data);
        return Reply.ok(page);
    }

    /** Great-circle distance in metres. */
    private static double metres(User a, User b) {
        double dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
