// Part of the stand-in for the app's backend: applications to become a love-coaching mentor, kept
// under review until a reviewer (here only a test's own call) passes one; a passed mentor joins
// the mentor lists (CourseApi) with the subjects she applied for.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/** Mentor state as getCertificationInfo answers it (isMentor): -1 none, 0 under review, 1 passed. */
public class MentorApi {

    /** One application as sent. */
    public static final class Application {
        public int state;
        public final String introduce;
        public final List<String> subjects;

        Application(String introduce, List<String> subjects) {
            this.introduce = introduce;
            this.subjects = subjects;
        }
    }

    private final StubServer server;
    private final Map<Integer, Application> applications = new HashMap<>();

    MentorApi(StubServer server) {
        this.server = server;
        server.route("app/mentorCourse/applyForMentor.html", this::apply);
    }

    /** The user's application, or null when she sent none. */
    public Application application(int userId) {
        synchronized (server) {
            return applications.get(userId);
        }
    }

    public int state(int userId) {
        Application a = application(userId);
        return a == null ? -1 : a.state;
    }

    /** The reviewer passes the user's application under review. */
    public void approve(int userId) {
        synchronized (server) {
            Application a = applications.get(userId);
            if (a == null || a.state != 0) throw new IllegalStateException("no application under review");
            a.state = 1;
            server.courses.addMentor(server.users.get(userId), a.introduce, false, a.subjects.toArray(new String[0]));
        }
    }

    private Reply apply(Params p) {
        synchronized (server) {
            User user = server.users.get(p.integer("userId", 0));
            if (user == null) return Reply.fail(0, "用户不存在");
            if (state(user.id) != -1) return Reply.fail(0, "已经提交过申请");
            if (!p.has("mentorIntroduce")) return Reply.fail(0, "请填写个人介绍");
            List<String> subjects = new ArrayList<>();
            for (String id : p.str("courseSubjectIds").split(",")) {
                String name = id.isEmpty() ? null : server.courses.subjectName(Integer.parseInt(id.trim()));
                if (name == null) return Reply.fail(0, "请选择擅长的主题");
                subjects.add(name);
            }
            applications.put(user.id, new Application(p.str("mentorIntroduce"), subjects));
            return Reply.ok(null);
        }
    }
}
