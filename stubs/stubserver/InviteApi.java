// Part of the stand-in for the app's backend: invites (the red-envelope activity, its reward steps
// and claims, my invited users and what they earned me) and the help centre's entries.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * A user's invitees are the users whose {@link User#inviter} is that user. A reward step is reached
 * with its number of invitees and claimed once; the claim adds its gold to the user's balance.
 */
public class InviteApi {
    private static final int PAGE_SIZE = 10;

    /** One reward step: this many invitees earn this much gold. */
    static final class Step {
        final int id;
        final int invitees;
        final int gold;

        Step(int id, int invitees, int gold) {
            this.id = id;
            this.invitees = invitees;
            this.gold = gold;
        }
    }

    private final StubServer server;
    private final List<Step> steps = new ArrayList<>();
    /** "userId:stepId" of each claimed step. */
    private final Set<String> claimed = new HashSet<>();
    private final JSONObject envelope = new JSONObject();
    private final JSONArray help = new JSONArray();

    InviteApi(StubServer server) {
        this.server = server;
        envelope.put("activity_is_open", 0);
        addStep(1, 10);
        addStep(3, 50);
        addStep(5, 100);
        server.route("app/getEnvelopConfig.html", p -> Reply.ok(envelope));
        server.route("app/invite/getRedList.html", this::steps);
        server.route("app/invite/reward.html", this::claim);
        server.route("app/invite/getReceiveList.html", this::invitees);
        server.route("app/invite/getInviteEarn.html", this::earnings);
        server.route("app/getHelpCenterList.html", p -> Reply.ok(help));
    }

    public void addStep(int invitees, int gold) {
        synchronized (server) {
            steps.add(new Step(steps.size() + 1, invitees, gold));
        }
    }

    /** Opens the red-envelope activity with its introduction (HTML) and picture. */
    public void openEnvelope(String introduce, String image) {
        synchronized (server) {
            envelope.put("activity_is_open", 1);
            envelope.put("activity_introduce", introduce);
            envelope.put("activity_img", image);
        }
    }

    /** A question of the help centre, shown after the ones before it. */
    public void addHelp(String title, String content) {
        synchronized (server) {
            JSONObject entry = new JSONObject();
            entry.put("t_id", help.size() + 1);
            entry.put("t_title", title);
            entry.put("t_content", content);
            help.add(entry);
        }
    }

    private List<User> inviteesOf(User user) {
        List<User> list = new ArrayList<>();
        for (User u : server.users.values()) {
            if (u.inviter == user.id) list.add(u);
        }
        list.sort((a, b) -> b.id - a.id); // newest first
        return list;
    }

    private int earned(User user) {
        int gold = 0;
        for (Step step : steps) {
            if (claimed.contains(user.id + ":" + step.id)) gold += step.gold;
        }
        return gold;
    }

    private Reply steps(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null) return Reply.fail(0, "用户不存在");
        int count = inviteesOf(me).size();
        JSONArray list = new JSONArray();
        for (Step step : steps) {
            JSONObject json = new JSONObject();
            json.put("id", String.valueOf(step.id));
            json.put("reward_gold", step.gold);
            json.put("qualify_differ", Math.max(0, step.invitees - count));
            json.put("qualify_status", claimed.contains(me.id + ":" + step.id) ? 2 : count >= step.invitees ? 1 : 0);
            list.add(json);
        }
        JSONObject answer = new JSONObject();
        answer.put("resultList", list);
        return Reply.ok(answer);
    }

    private Reply claim(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null) return Reply.fail(0, "用户不存在");
        Step step = null;
        for (Step s : steps) if (String.valueOf(s.id).equals(p.str("rewardConfigId"))) step = s;
        if (step == null) return Reply.fail(-1, "奖励不存在");
        if (claimed.contains(me.id + ":" + step.id)) return Reply.fail(-1, "已领取");
        if (inviteesOf(me).size() < step.invitees) return Reply.fail(-1, "邀请人数不足");
        claimed.add(me.id + ":" + step.id);
        me.gold += step.gold;
        return Reply.ok("领取成功，获得" + step.gold + "金币", null);
    }

    private Reply invitees(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null) return Reply.fail(0, "用户不存在");
        List<User> all = inviteesOf(me);
        int from = (Math.max(1, p.integer("page", 1)) - 1) * PAGE_SIZE;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + PAGE_SIZE); i++) {
            JSONObject json = new JSONObject();
            json.put("dedicate_user_nick_name", all.get(i).nickName);
            json.put("dedicate_user_hand_img", all.get(i).handImg);
            list.add(json);
        }
        return Reply.ok(list);
    }

    /** My invite count, the gold my claimed steps earned, and my invitees. */
    private Reply earnings(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null) return Reply.fail(0, "用户不存在");
        JSONArray list = new JSONArray();
        for (User u : inviteesOf(me)) {
            JSONObject json = new JSONObject();
            json.put("t_id", u.id);
            json.put("t_idcard", u.idCard);
            json.put("t_nickName", u.nickName);
            json.put("t_handImg", u.handImg);
            list.add(json);
        }
        JSONObject answer = new JSONObject();
        answer.put("inviteCount", list.size());
        answer.put("earnGold", earned(me));
        answer.put("inviteList", list);
        return Reply.ok(answer);
    }
}
