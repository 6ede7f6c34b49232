// Part of the stand-in for the app's backend: applications to run a guild (申请公会), kept in memory.
package stubserver;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * A signed-in user without a guild (User.isGuild 0) applies with a guild name no other application
 * holds, the person in charge, a mobile number and the number of actors; the user is then under
 * review (isGuild 1) and can't apply again.
 */
public class GuildApplyApi {

    private final StubServer server;
    /** By applicant's user id. */
    private final Map<Integer, Application> applications = new HashMap<>();

    GuildApplyApi(StubServer server) {
        this.server = server;
        server.route("app/guild/applyGuild.html", this::apply);
    }

    /** One stored application. */
    public static final class Application {
        public final int userId;
        public final String guildName;
        public final String adminName;
        public final String adminPhone;
        public final int anchors;

        Application(int userId, String guildName, String adminName, String adminPhone, int anchors) {
            this.userId = userId;
            this.guildName = guildName;
            this.adminName = adminName;
            this.adminPhone = adminPhone;
            this.anchors = anchors;
        }
    }

    /** The user's application, or null. */
    public Application applicationOf(int userId) {
        synchronized (server) {
            return applications.get(userId);
        }
    }

    private Reply apply(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null || !server.signedIn(user, p)) return Reply.fail(0, "请先登录");
        if (user.isGuild == 1) return Reply.fail(0, "公会申请审核中，请耐心等待");
        if (user.isGuild != 0) return Reply.fail(0, "您已有公会，不能再次申请");
        String guildName = p.str("t_guild_name");
        if (guildName.isEmpty() || guildName.length() > 20) return Reply.fail(0, "公会名称应为1-20个字");
        for (Application other : applications.values()) {
            if (other.guildName.equals(guildName)) return Reply.fail(0, "公会名称已被使用");
        }
        String adminName = p.str("t_admin_name");
        if (adminName.isEmpty()) return Reply.fail(0, "请填写负责人姓名");
        String phone = p.str("t_admin_phone");
        if (!phone.matches("1[3-9][0-9]{9}")) return Reply.fail(0, "手机号格式不正确");
        int anchors = p.integer("t_anchor_number", 0);
        if (anchors < 1) return Reply.fail(0, "主播人数至少为1");
        applications.put(user.id, new Application(user.id, guildName, adminName, phone, anchors));
        user.isGuild = 1;
        return Reply.ok("申请已提交，请等待审核", null);
    }
}
