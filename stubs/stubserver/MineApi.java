// Part of the stand-in for the app's backend: the Mine page's user centre (counters, balances),
// the chat switches (do-not-disturb), feedback and invite codes, kept in memory.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * Chat switches: chatType 1 video (do-not-disturb: CallApi then refuses calls to the user with
 * -3), 2 voice, 3 private messages; switchType 1 turns refusing on, 0 off.
 */
public class MineApi {

    private final StubServer server;
    /** By user id: {video, voice, text} switches, 1 refusing. */
    private final Map<Integer, int[]> switches = new HashMap<>();
    /** The newest release of the app (UpdateBean); publish() replaces it. */
    private JSONObject release = release("1.5.7", "", "", false);

    private static JSONObject release(String version, String notes, String url, boolean force) {
        JSONObject json = new JSONObject();
        json.put("version_name", version);
        json.put("version_depict", notes);
        json.put("download_url", url);
        json.put("is_force_new", force ? 1 : 0);
        return json;
    }

    /** A new release that the update check then offers. */
    public void publish(String version, String notes, String url, boolean force) {
        synchronized (server) {
            release = release(version, notes, url, force);
        }
    }

    /** Guild invitations waiting for an answer: invited user id to the inviting guild's owner id. */
    private final Map<Integer, Integer> guildInvites = new HashMap<>();
    /** Anchors of each guild by its owner's id, in joining order. */
    private final Map<Integer, List<Integer>> guildMembers = new HashMap<>();

    /** The owner of a running guild (User.isGuild other than 0, 1, 3) invites a user to it. */
    public void inviteToGuild(int ownerId, int userId) {
        synchronized (server) {
            int state = server.users.get(ownerId).isGuild;
            if (state == 0 || state == 1 || state == 3) throw new IllegalStateException("runs no guild");
            guildInvites.put(userId, ownerId);
        }
    }

    /** Feedback as sent, in order. */
    public final List<Feedback> feedback = new ArrayList<>();

    MineApi(StubServer server) {
        this.server = server;
        server.route("app/user/getUserCenter.html", this::userCenter);
        server.route("app/getCounters.html", this::userCenter);
        server.route("app/user/updateChatSwitch.html", this::updateSwitch);
        server.route("app/getCertificationInfo.html", this::certification);
        server.route("app/checkUpdate.html", p -> Reply.ok(release));
        server.route("app/submitOpinion.html", this::opinion);
        server.route("app/getVerifyInfo.html", this::verifyInfo);
        server.route("app/guild/invite.html", this::guildInvite);
        server.route("app/guild/inviteReply.html", this::guildInviteReply);
        server.route("app/guild/getAnchorCount.html", this::guildCount);
        server.route("app/guild/getAnchorList.html", this::guildAnchors);
        server.route("app/guild/getEarnSummary.html", this::earnSummary);
        server.route("app/guild/getEarnDetailList.html", this::earnDetails);
        server.route("app/bindQqOpenId.html", p -> bind(p, "qq", p.str("openId")));
        server.route("app/bindWeChatCode.html", p -> bind(p, "weChat", server.accounts.takeWeChatCode(p.str("weixinCode"))));
    }

    /** One piece of feedback. */
    public static final class Feedback {
        public final int userId;
        public final String content;
        public final String phone;
        public final String images;

        Feedback(int userId, String content, String phone, String images) {
            this.userId = userId;
            this.content = content;
            this.phone = phone;
            this.images = images;
        }
    }

    /** The user centre: profile, VIP flags, counters of follows, fans, mutual follows and visitors, balances and switches. */
    JSONObject center(User user) {
        JSONObject json = user.toCenterJson();
        int fans = 0, mutual = 0;
        for (User u : server.users.values()) {
            if (u == user || !u.follows.contains(user.id)) continue;
            fans++;
            if (user.follows.contains(u.id)) mutual++;
        }
        json.put("myLikeCount", user.follows.size());
        json.put("likeMeCount", fans);
        json.put("eachLikeCount", mutual);
        json.put("browerCount", server.follows.visitorCount(user));
        json.put("amount", user.gold);
        json.put("extractGold", user.earnings);
        json.put("t_autograph", user.autograph);
        json.put("isApplyGuild", guildInvites.containsKey(user.id) ? 0 : 1);
        int[] s = switchesOf(user.id);
        json.put("t_is_not_disturb", s[0]);
        json.put("t_voice_switch", s[1]);
        json.put("t_text_switch", s[2]);
        return json;
    }

    private int[] switchesOf(int userId) {
        return switches.computeIfAbsent(userId, id -> new int[3]);
    }

    private Reply userCenter(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        return Reply.ok(center(user));
    }

    private Reply updateSwitch(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        int type = p.integer("chatType", 0);
        if (user == null || type < 1 || type > 3) return Reply.fail(0, "参数错误");
        int on = p.integer("switchType", 0) == 1 ? 1 : 0;
        switchesOf(user.id)[type - 1] = on;
        if (type == 1) server.calls.setDoNotDisturb(user.id, on == 1);
        return Reply.ok("修改成功", null);
    }

    /** Feedback needs its text; the screenshots come as uploaded URLs, each followed by a comma. */
    private Reply opinion(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        if (p.str("content").trim().isEmpty()) return Reply.fail(0, "请输入反馈内容");
        synchronized (server) {
            feedback.add(new Feedback(user.id, p.str("content"), p.str("t_phone"), p.str("t_img_url")));
        }
        return Reply.ok("提交成功", null);
    }

    /** What of the account is bound or verified: phone, QQ, WeChat, real name and video (VerifyApi). */
    private Reply verifyInfo(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        JSONObject json = new JSONObject();
        json.put("is_binding_phone", user.phone.isEmpty() ? 0 : 1);
        json.put("t_phone", user.phone);
        json.put("is_binding_qq", user.qqOpenId.isEmpty() ? 0 : 1);
        json.put("is_binding_wx", user.weChatAccount.isEmpty() ? 0 : 1);
        json.put("idcardIdentity", server.verify.record(user.id).identity);
        json.put("videoIdentity", server.verify.record(user.id).video);
        return Reply.ok(json);
    }

    /** Binds a QQ or WeChat account to the user, unless another user holds it. */
    private Reply bind(Params p, String by, String account) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        if (account == null || account.isEmpty()) return Reply.fail(0, "授权失败");
        User holder = server.accounts.userOf(by, account);
        if (holder != null && holder != user) return Reply.fail(0, "该账号已绑定其他用户");
        if (by.equals("qq")) user.qqOpenId = account; else user.weChatAccount = account;
        return Reply.ok("绑定成功", null);
    }

    private Reply guildInvite(Params p) {
        Integer ownerId = guildInvites.get(p.integer("userId", 0));
        JSONObject json = new JSONObject();
        json.put("t_id", ownerId == null ? 0 : ownerId);
        if (ownerId != null) {
            User owner = server.users.get(ownerId);
            GuildApplyApi.Application guild = server.guildApplications.applicationOf(ownerId);
            json.put("t_admin_name", owner.nickName);
            json.put("t_guild_name", guild != null ? guild.guildName : owner.nickName);
        }
        return Reply.ok(json);
    }

    /** isApply 1 joins the inviting guild, 0 declines; either way the invitation is answered. */
    private Reply guildInviteReply(Params p) {
        int userId = p.integer("userId", 0);
        Integer ownerId = guildInvites.get(userId);
        if (ownerId == null || ownerId != p.integer("guildId", 0)) return Reply.fail(0, "邀请不存在");
        guildInvites.remove(userId);
        if (p.integer("isApply", 0) == 1) guildMembers.computeIfAbsent(ownerId, id -> new ArrayList<>()).add(userId);
        return Reply.ok("操作成功", null);
    }

    private Reply guildCount(Params p) {
        int count = 0, gold = 0;
        for (int id : guildMembers.getOrDefault(p.integer("userId", 0), new ArrayList<>())) {
            count++;
            gold += server.users.get(id).earnings;
        }
        JSONObject json = new JSONObject();
        json.put("anchorCount", count);
        json.put("totalGold", gold);
        return Reply.ok(json);
    }

    /** The guild's anchors, ten a page, with the gold each has earned. */
    private Reply guildAnchors(Params p) {
        List<Integer> members = guildMembers.getOrDefault(p.integer("userId", 0), new ArrayList<>());
        int from = Math.max(0, (p.integer("page", 1) - 1) * 10);
        com.alibaba.fastjson.JSONArray data = new com.alibaba.fastjson.JSONArray();
        for (int i = from; i < Math.min(members.size(), from + 10); i++) {
            User u = server.users.get(members.get(i));
            JSONObject json = new JSONObject();
            json.put("t_anchor_id", u.id);
            json.put("t_handImg", u.handImg);
            json.put("t_nickName", u.nickName);
            json.put("totalGold", u.earnings);
            data.add(json);
        }
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        return Reply.ok(answer);
    }

    /** An anchor of the asking user's guild, or null. */
    private User guildAnchor(Params p) {
        int anchorId = p.integer("anchorId", 0);
        return guildMembers.getOrDefault(p.integer("userId", 0), new ArrayList<>()).contains(anchorId)
                ? server.users.get(anchorId) : null;
    }

    /** The anchor's earnings: what its ledger took in, in all and since midnight. */
    private Reply earnSummary(Params p) {
        User anchor = guildAnchor(p);
        if (anchor == null) return Reply.fail(0, "该主播不在你的公会");
        long midnight = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        int total = 0, today = 0;
        for (LedgerApi.Entry entry : server.ledger.ledger(anchor.id)) {
            if (!entry.income) continue;
            total += entry.value;
            if (entry.time >= midnight) today += entry.value;
        }
        JSONObject json = new JSONObject();
        json.put("t_handImg", anchor.handImg);
        json.put("t_nickName", anchor.nickName);
        json.put("t_devote_value", total);
        json.put("toDay", today);
        return Reply.ok(json);
    }

    /** The anchor's earnings one by one, newest first, ten a page. */
    private Reply earnDetails(Params p) {
        User anchor = guildAnchor(p);
        if (anchor == null) return Reply.fail(0, "该主播不在你的公会");
        List<LedgerApi.Entry> incomes = new ArrayList<>();
        for (LedgerApi.Entry entry : server.ledger.ledger(anchor.id)) {
            if (entry.income) incomes.add(0, entry);
        }
        int from = Math.max(0, (p.integer("page", 1) - 1) * 10);
        com.alibaba.fastjson.JSONArray data = new com.alibaba.fastjson.JSONArray();
        for (int i = from; i < Math.min(incomes.size(), from + 10); i++) {
            JSONObject json = new JSONObject();
            json.put("totalGold", incomes.get(i).value);
            json.put("t_change_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(incomes.get(i).time)));
            data.add(json);
        }
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        return Reply.ok(answer);
    }

    /** The anchor application's state (VerifyApi) and the mentor application's (MentorApi). */
    private Reply certification(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        JSONObject json = new JSONObject();
        json.put("t_certification_type", server.verify.record(user.id).anchor);
        json.put("isMentor", server.mentors.state(user.id));
        return Reply.ok(json);
    }
}
