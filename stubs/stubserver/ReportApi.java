// Part of the stand-in for the app's backend: reports of one user by another (举报), kept in memory.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * A report is taken from a signed-in user about another existing user, with a reason, an optional
 * text of at most 200 characters and at most four screenshots, each a file the storage stand-in
 * holds.
 */
public class ReportApi {

    private static final int MAX_CONTENT = 200;
    private static final int MAX_IMAGES = 4;

    private final StubServer server;
    private final List<Report> reports = new ArrayList<>();

    ReportApi(StubServer server) {
        this.server = server;
        server.route("app/reportUser.html", this::report);
    }

    /** One stored report. */
    public static final class Report {
        public final int reporter;
        public final int reported;
        public final String reason;
        public final String content;
        public final List<String> images;

        Report(int reporter, int reported, String reason, String content, List<String> images) {
            this.reporter = reporter;
            this.reported = reported;
            this.reason = reason;
            this.content = content;
            this.images = Collections.unmodifiableList(images);
        }
    }

    /** The reports the user made, oldest first. */
    public List<Report> reportsBy(int userId) {
        synchronized (server) {
            List<Report> list = new ArrayList<>();
            for (Report report : reports) {
                if (report.reporter == userId) list.add(report);
            }
            return list;
        }
    }

    private Reply report(Params p) {
        User reporter = server.users.get(p.integer("userId", 0));
        if (reporter == null || !server.signedIn(reporter, p)) return Reply.fail(0, "请先登录");
        User reported = server.users.get(p.integer("coverUserId", 0));
        if (reported == null) return Reply.fail(0, "被举报的用户不存在");
        if (reported == reporter) return Reply.fail(0, "不能举报自己");
        String reason = p.str("t_reason");
        if (reason.isEmpty()) return Reply.fail(0, "请选择举报原因");
        String content = p.str("t_content");
        if (content.length() > MAX_CONTENT) return Reply.fail(0, "举报内容不能超过200字");
        List<String> images = new ArrayList<>();
        for (String url : p.str("t_img_url").split(",")) {
            if (url.trim().isEmpty()) continue;
            if (!server.hasFile(url.trim())) return Reply.fail(0, "截图未上传");
            images.add(url.trim());
        }
        if (images.size() > MAX_IMAGES) return Reply.fail(0, "最多上传4张截图");
        reports.add(new Report(reporter.id, reported.id, reason, content, images));
        return Reply.ok("举报成功，我们会尽快核实处理", null);
    }
}
