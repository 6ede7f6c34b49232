// Part of the stand-in for the app's backend: messaging. The price of a chat text, the filter
// words, system messages, the message tab's banners and the service staff.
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
 * A chat text is free for a VIP or SVIP sender; anyone else pays {@link #TEXT_PRICE} gold a text,
 * and without the gold the text is refused with status -1 (the app opens recharge). The text is echoed with the filter words masked. System messages go to one
 * user ({@link #notify}) or to all (user 0), newest first, 10 a page.
 */
public class MessageApi {
    public static final int TEXT_PRICE = 5;

    private final StubServer server;
    private final List<String> filterWords = new ArrayList<>();
    private final List<JSONObject> systemMessages = new ArrayList<>();
    private final JSONArray banners = new JSONArray();
    private final List<Integer> serveStaff = new ArrayList<>();

    MessageApi(StubServer server) {
        this.server = server;
        server.route("app/im/sendText.html", this::sendText);
        server.route("app/getFilterWords.html", p -> Reply.ok(String.join("|", filterWords)));
        server.route("app/getSystemMessageList.html", this::systemMessageList);
        server.route("app/bannerList.html", this::bannerList);
        // The app's own path for the service list (no ApiUrls constant names one).
        server.route("app/getServeList.html", p -> serveList());
    }

    public synchronized void addFilterWord(String word) {
        filterWords.add(word);
    }

    /** A system message for one user, or for everyone with userId 0. */
    public synchronized void notify(int userId, String content) {
        JSONObject message = new JSONObject();
        message.put("userId", userId);
        message.put("t_message_content", content);
        message.put("t_create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        systemMessages.add(0, message);
    }

    /** A banner of the message tab; type 0 is the one the tab shows. */
    public synchronized void addBanner(int type, String imageUrl, String linkUrl) {
        JSONObject banner = new JSONObject();
        banner.put("t_banner_type", type);
        banner.put("t_img_url", imageUrl);
        banner.put("t_link_url", linkUrl);
        banners.add(banner);
    }

    /** Makes a user one of the service staff the service list shows. */
    public synchronized void addServe(User user) {
        serveStaff.add(user.id);
    }

    private synchronized Reply serveList() {
        JSONArray list = new JSONArray();
        for (int id : serveStaff) {
            User u = server.users.get(id);
            JSONObject json = new JSONObject();
            json.put("t_id", u.id);
            json.put("t_idcard", u.idCard);
            json.put("t_nickName", u.nickName);
            json.put("t_handImg", u.handImg);
            list.add(json);
        }
        return Reply.ok(list);
    }

    private synchronized Reply sendText(Params p) {
        User from = server.users.get(p.integer("userId", 0));
        User to = server.users.get(p.integer("coverConsumeUserId", 0));
        if (from == null || to == null) return Reply.fail(0, "用户不存在");
        String text = p.str("sendText");
        if (text == null || text.trim().isEmpty()) return Reply.fail(0, "消息不能为空");
        if (from.vip != 0 && from.svip != 0) {
            if (from.gold < TEXT_PRICE) return Reply.fail(-1, "余额不足，请充值");
            from.gold -= TEXT_PRICE;
        }
        for (String word : filterWords) {
            text = text.replace(word, "*".repeat(word.length()));
        }
        JSONObject answer = new JSONObject();
        answer.put("sendText", text);
        return Reply.ok(answer);
    }

    private synchronized Reply systemMessageList(Params p) {
        int userId = p.integer("userId", 0);
        int page = Math.max(1, p.integer("page", 1));
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject m : systemMessages) {
            int to = m.getIntValue("userId");
            if (to == 0 || to == userId) mine.add(m);
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * 10; i < mine.size() && i < page * 10; i++) {
            data.add(mine.get(i));
        }
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        return Reply.ok(answer);
    }

    private synchronized Reply bannerList(Params p) {
        int type = p.integer("t_banner_type", 0);
        JSONArray list = new JSONArray();
        for (int i = 0; i < banners.size(); i++) {
            if (banners.getJSONObject(i).getIntValue("t_banner_type") == type) list.add(banners.get(i));
        }
        JSONObject answer = new JSONObject();
        answer.put("beancurdList", list);
        answer.put("bannerList", list); // the home banner row's carousel (BannerHolder)
        return Reply.ok(answer);
    }
}
