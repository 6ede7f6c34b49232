// Part of the stand-in for the app's backend: the soup channels, their posts and likes
// (chickenSoup/*), and the singles' note box (paper/*).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * The system channels are fixed; a user follows all of them until they change their selection,
 * which always comes after the "0" entry that stands for all channels. Posts and notes are kept in
 * the order they arrive (lists show the newest first); images travel as comma-separated URLs. A
 * like is one per user and post: liking again takes it back.
 */
public class SoupApi {

    private static final int MAX_PAPER_IMAGES = 4;

    private final StubServer server;
    private final Map<String, String> channels = new LinkedHashMap<>();
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<JSONObject> papers = new ArrayList<>();
    /** Followed channel ids per user; a user without an entry follows every channel. */
    private final Map<Integer, Set<String>> followed = new HashMap<>();
    /** {chickenSoupId, userId, createTime}, in the order they were given. */
    private final List<JSONObject> likes = new ArrayList<>();
    /** "postId/userId" of each report. */
    private final Set<String> reports = new HashSet<>();

    SoupApi(StubServer server) {
        this.server = server;
        channels.put("1", "毒鸡汤");
        channels.put("2", "心灵鸡汤");
        channels.put("3", "情感语录");
        server.route("app/chickenSoup/getSelectedChannelList.html", this::selectedChannels);
        server.route("app/chickenSoup/getAllChannelList.html", this::allChannels);
        server.route("app/chickenSoup/addUserChannel.html", p -> changeChannels(p, true));
        server.route("app/chickenSoup/delUserChannel.html", p -> changeChannels(p, false));
        server.route("app/chickenSoup/publishChickenSoup.html", this::publish);
        server.route("app/chickenSoup/getChickenSoupList.html", this::list);
        server.route("app/chickenSoup/chickenSoupLike.html", this::like);
        server.route("app/chickenSoup/chickenSoupLikeReport.html", this::report);
        server.route("app/chickenSoup/chickenSoupLikeUserList.html", this::likesReceived);
        server.route("app/paper/putPaper.html", this::putPaper);
    }

    // ---- test hooks

    // Plain maps: tests run the app's fastjson in another class loader.

    /** Posts of the channel, oldest first. */
    public List<Map<String, Object>> posts(String channelId) {
        synchronized (server) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JSONObject post : posts) {
                if (channelId.equals(post.getString("chickenSoupChannelId"))) list.add(new HashMap<>(post));
            }
            return list;
        }
    }

    /** Ids of the users who like the post, in the order they liked it. */
    public List<Integer> likers(int postId) {
        synchronized (server) {
            List<Integer> list = new ArrayList<>();
            for (JSONObject like : likes) {
                if (like.getIntValue("chickenSoupId") == postId) list.add(like.getIntValue("userId"));
            }
            return list;
        }
    }

    /** Notes the user put in, oldest first. */
    public List<Map<String, Object>> papers(int userId) {
        synchronized (server) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JSONObject paper : papers) {
                if (paper.getIntValue("userId") == userId) list.add(new HashMap<>(paper));
            }
            return list;
        }
    }

    // ---- endpoints

    private Reply selectedChannels(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        JSONArray list = new JSONArray();
        list.add(channel("0", "推荐"));
        for (String id : following(user)) {
            list.add(channel(id, channels.get(id)));
        }
        return Reply.ok(list);
    }

    private Reply allChannels(Params p) {
        if (server.users.get(p.integer("userId", 0)) == null) return Reply.fail(0, "用户不存在");
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> c : channels.entrySet()) {
            list.add(channel(c.getKey(), c.getValue()));
        }
        return Reply.ok(list);
    }

    private Reply changeChannels(Params p, boolean add) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        List<String> ids = images(p.str("chickenSoupChannelIds"));
        if (ids.isEmpty()) return Reply.fail(0, "请选择频道");
        for (String id : ids) {
            if (!channels.containsKey(id)) return Reply.fail(0, "频道不存在");
        }
        Set<String> mine = following(user);
        if (add) mine.addAll(ids);
        else mine.removeAll(ids);
        // Kept in the system's channel order.
        Set<String> ordered = new LinkedHashSet<>();
        for (String id : channels.keySet()) {
            if (mine.contains(id)) ordered.add(id);
        }
        followed.put(user.id, ordered);
        return Reply.ok(add ? "添加成功" : "删除成功", null);
    }

    private Set<String> following(User user) {
        Set<String> mine = followed.get(user.id);
        return new LinkedHashSet<>(mine != null ? mine : channels.keySet());
    }

    private Reply publish(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        if (images(p.str("chickenSoupImg")).isEmpty()) return Reply.fail(0, "请选择您要发布的图片");
        if (!p.has("chickenSoupContent")) return Reply.fail(0, "请输入发布内容");
        if (!channels.containsKey(p.str("chickenSoupChannelId"))) return Reply.fail(0, "请选择话题类型");
        JSONObject post = new JSONObject();
        post.put("id", posts.size() + 1);
        post.put("userId", user.id);
        post.put("releaseUserNickName", user.nickName);
        post.put("releaseUserHandImg", user.handImg);
        post.put("chickenSoupContent", p.str("chickenSoupContent"));
        post.put("chickenSoupImg", p.str("chickenSoupImg"));
        post.put("chickenSoupChannelId", p.str("chickenSoupChannelId"));
        post.put("createTime", System.currentTimeMillis());
        posts.add(post);
        return Reply.ok("发布成功", null);
    }

    /** A channel's posts ("0": every channel), newest first, a page of size at a time. */
    private Reply list(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        String channelId = p.str("chickenSoupChannelId");
        int size = Math.max(1, p.integer("size", 10));
        int skip = (Math.max(1, p.integer("page", 1)) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = posts.size() - 1; i >= 0 && list.size() < size; i--) {
            JSONObject post = posts.get(i);
            if (!"0".equals(channelId) && !channelId.equals(post.getString("chickenSoupChannelId"))) continue;
            if (skip-- > 0) continue;
            JSONObject row = new JSONObject(new LinkedHashMap<>(post));
            row.put("chickenSoupIsLike", likeOf(post.getIntValue("id"), user.id) != null ? 1 : 0);
            list.add(row);
        }
        return Reply.ok(list);
    }

    private Reply like(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        JSONObject post = post(p.integer("chickenSoupId", 0));
        if (post == null) return Reply.fail(0, "内容不存在");
        JSONObject like = likeOf(post.getIntValue("id"), user.id);
        if (like != null) {
            likes.remove(like);
            return Reply.ok("已取消点赞", null);
        }
        like = new JSONObject();
        like.put("chickenSoupId", post.getIntValue("id"));
        like.put("userId", user.id);
        like.put("createTime", System.currentTimeMillis());
        likes.add(like);
        return Reply.ok("点赞成功", null);
    }

    private Reply report(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        JSONObject post = post(p.integer("chickenSoupId", 0));
        if (post == null) return Reply.fail(0, "内容不存在");
        if (!reports.add(post.getIntValue("id") + "/" + user.id)) return Reply.fail(0, "您已举报过该内容");
        return Reply.ok("举报成功", null);
    }

    /** Likes on the user's own posts, newest first, a page of size at a time. */
    private Reply likesReceived(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        int size = Math.max(1, p.integer("size", 10));
        int skip = (Math.max(1, p.integer("page", 1)) - 1) * size;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JSONArray list = new JSONArray();
        for (int i = likes.size() - 1; i >= 0 && list.size() < size; i--) {
            JSONObject like = likes.get(i);
            JSONObject post = post(like.getIntValue("chickenSoupId"));
            if (post.getIntValue("userId") != user.id) continue;
            if (skip-- > 0) continue;
            User liker = server.users.get(like.getIntValue("userId"));
            JSONObject row = new JSONObject();
            row.put("likeUserNickName", liker.nickName);
            row.put("likeUserHandImg", liker.handImg);
            row.put("chickenSoupImg", post.getString("chickenSoupImg"));
            row.put("createTime", format.format(new Date(like.getLongValue("createTime"))));
            list.add(row);
        }
        return Reply.ok(list);
    }

    private JSONObject post(int id) {
        return id >= 1 && id <= posts.size() ? posts.get(id - 1) : null;
    }

    private JSONObject likeOf(int postId, int userId) {
        for (JSONObject like : likes) {
            if (like.getIntValue("chickenSoupId") == postId && like.getIntValue("userId") == userId) return like;
        }
        return null;
    }

    private Reply putPaper(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        if (!p.has("paperContent")) return Reply.fail(0, "请写下纸条内容");
        List<String> images = images(p.str("paperImg"));
        if (images.size() > MAX_PAPER_IMAGES) return Reply.fail(0, "最多放入" + MAX_PAPER_IMAGES + "张图片");
        JSONObject paper = new JSONObject();
        paper.put("id", papers.size() + 1);
        paper.put("userId", user.id);
        paper.put("paperContent", p.str("paperContent"));
        paper.put("paperImg", String.join(",", images));
        paper.put("createTime", System.currentTimeMillis());
        papers.add(paper);
        return Reply.ok("纸条已放入", null);
    }

    private static JSONObject channel(String id, String name) {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("channelName", name);
        json.put("channelImg", "");
        return json;
    }

    private static List<String> images(String joined) {
        List<String> list = new ArrayList<>();
        for (String url : Arrays.asList(joined.split(","))) {
            if (!url.trim().isEmpty()) list.add(url.trim());
        }
        return list;
    }
}
