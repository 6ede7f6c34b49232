// Part of the stand-in for the app's backend: the call prices an anchor or mentor who passed
// review sets for herself (User.videoGold, voiceGold; her profile shows them), in memory.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/** Prices are whole gold a minute from MIN_GOLD to MAX_GOLD, as the app's charge settings allow. */
public class ChargeSetupApi {

    static final int MIN_GOLD = 10, MAX_GOLD = 200;

    private final StubServer server;

    ChargeSetupApi(StubServer server) {
        this.server = server;
        server.route("app/getChargeSetup.html", p -> withUser(p, user -> {
            JSONObject json = new JSONObject();
            json.put("t_video_gold", user.videoGold);
            json.put("t_voice_gold", user.voiceGold);
            return Reply.ok(json);
        }));
        server.route("app/updateChargeSetup.html", p -> withUser(p, user -> {
            if (server.verify.record(user.id).anchor != 1 && server.mentors.state(user.id) != 1) {
                return Reply.fail(0, "通过主播或导师认证后才能设置收费");
            }
            int video = p.integer("t_video_gold", -1);
            int voice = p.integer("t_voice_gold", -1);
            if (!allowed(video) || !allowed(voice)) return Reply.fail(0, "收费超出范围");
            user.videoGold = video;
            user.voiceGold = voice;
            return Reply.ok(null);
        }));
    }

    private static boolean allowed(int gold) {
        return gold >= MIN_GOLD && gold <= MAX_GOLD;
    }

    private interface UserReply {
        Reply answer(User user);
    }

    private Reply withUser(Params p, UserReply then) {
        synchronized (server) {
            User user = server.users.get(p.integer("userId", 0));
            if (user == null) return Reply.fail(0, "用户不存在");
            return then.answer(user);
        }
    }
}
