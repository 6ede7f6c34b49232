// Part of the stand-in for Agora RTC's media server: who is in each RTC channel. The Agora
// stand-in (io.agora.rtc2.RtcEngine) tells it when it joins and leaves and asks who else is there.
package stubserver;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Reply;

public class RtcApi {

    private final StubServer server;
    private final Map<String, Set<Integer>> channels = new HashMap<>();

    RtcApi(StubServer server) {
        this.server = server;
        server.route("stub/rtc/join", p -> answer(join(p.str("channel"), p.integer("uid", 0))));
        server.route("stub/rtc/leave", p -> answer(leave(p.str("channel"), p.integer("uid", 0))));
        server.route("stub/rtc/users", p -> answer(users(p.str("channel"))));
    }

    private static Reply answer(List<Integer> users) {
        return Reply.ok(new JSONArray(new ArrayList<>(users)));
    }

    /** Puts uid in the channel (also another device's engine joining); answers who is in it. */
    public List<Integer> join(String channel, int uid) {
        synchronized (server) {
            if (uid != 0 && !channel.isEmpty()) channels.computeIfAbsent(channel, k -> new LinkedHashSet<>()).add(uid);
            return users(channel);
        }
    }

    public List<Integer> leave(String channel, int uid) {
        synchronized (server) {
            Set<Integer> in = channels.get(channel);
            if (in != null && in.remove(uid) && in.isEmpty()) channels.remove(channel);
            return users(channel);
        }
    }

    public List<Integer> users(String channel) {
        synchronized (server) {
            return new ArrayList<>(channels.getOrDefault(channel, new LinkedHashSet<>()));
        }
    }
}
