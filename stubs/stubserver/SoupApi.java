// Part of the stand-in for the app's backend: the soup channels and their posts (chickenSoup/*),
// and the singles' note box (paper/*).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * The system channels are fixed; until the channel-customizing endpoints come, every user's
 * selection is all of them, after the "0" entry that stands for all channels. Posts and notes are
 * kept in the order they arrive; images travel as comma-separated URLs.
 */
public class SoupApi {

    private static final int MAX_PAPER_IMAGES = 4;

    private final StubServer server;
    private final Map<String, String> channels = new LinkedHashMap<>();
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<JSONObject> papers = new ArrayList<>();

    SoupApi(StubServer server) {
        this.server = server;
        channels.put("1", "毒鸡汤");
        channels.put("2", "心灵鸡汤");
        channels.put("3", "情感语录");
        server.route("app/chickenSoup/getSelectedChannelList.html", this::selectedChannels);
        server.route("app/chickenSoup/publishChickenSoup.html", this::publish);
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
        if (server.users.get(p.integer("userId", 0)) == null) return Reply.fail(0, "用户不存在");
        JSONArray list = new JSONArray();
        list.add(channel("0", "推荐"));
        for (Map.Entry<String, String> c : channels.entrySet()) {
            list.add(channel(c.getKey(), c.getValue()));
        }
        return Reply.ok(list);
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
