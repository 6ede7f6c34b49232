// Part of the stand-in for the app's backend: the love mentors and their courses (mentorCourse/*),
// the course banner, buying a course with gold, the course orders and the collected courses.
// Mentors, subjects, courses and banners start empty; what is stored through the add methods is served.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * A priced course is bought once with the user's gold (refused with -1 when the gold does not
 * reach); until then its sections answer sectionIsCharge 1. Each purchase is an order; deleting an
 * order takes it off the user's list, the course stays bought. Course types: 1 one section, 2 a
 * special column, 3 a series (both 2 and 3 are seasons of sections). Lists come newest first.
 */
public class CourseApi {

    private final StubServer server;
    private final List<JSONObject> subjects = new ArrayList<>();
    private final List<JSONObject> mentors = new ArrayList<>();
    private final List<JSONObject> courses = new ArrayList<>();
    private final List<JSONObject> banners = new ArrayList<>();
    /** Sections by course id, each with its season title. */
    private final Map<Integer, List<JSONObject>> sections = new HashMap<>();
    private final Map<Integer, Set<Integer>> bought = new HashMap<>();
    private final Map<Integer, LinkedHashSet<Integer>> collected = new HashMap<>();
    private final Map<Integer, LinkedHashSet<Integer>> studied = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private int lastSection;
    private int lastOrder;

    CourseApi(StubServer server) {
        this.server = server;
        server.route("app/getBanner.html", p -> withUser(p, u -> {
            JSONObject answer = new JSONObject();
            answer.put("mentorList", new JSONArray(new ArrayList<>(banners)));
            return Reply.ok(answer);
        }));
        server.route("app/mentorCourse/getCourseSubjectList2.html", p -> withUser(p, u -> Reply.ok(new JSONArray(new ArrayList<>(subjects)))));
        server.route("app/mentorCourse/getRecommendMentorList.html", p -> withUser(p, u -> page(p, filter(mentors, "recommended", 1))));
        server.route("app/mentorCourse/getAllMentorList.html", p -> withUser(p, u -> page(p, mentors)));
        server.route("app/mentorCourse/getRecommendCourseList.html", p -> withUser(p, u -> page(p, filter(courses, "recommended", 1))));
        server.route("app/mentorCourse/getAllCourseList.html", p -> withUser(p, u -> page(p, courses)));
        server.route("app/mentorCourse/getSubjectCourseList.html", p -> withUser(p, u -> page(p, filter(courses, "courseSubjectId", p.integer("courseSubjectId", 0)))));
        server.route("app/mentorCourse/getMentorCourseList.html", this::mentorCourses);
        server.route("app/mentorCourse/getCourseIntroduce.html", this::introduce);
        server.route("app/mentorCourse/getOneCourseInfo.html", this::oneSection);
        server.route("app/mentorCourse/getSpecialColumnCourseList.html", this::seasons);
        server.route("app/mentorCourse/getSeriesCourseList.html", this::seasons);
        server.route("app/mentorCourse/collectCourse.html", this::collect);
        server.route("app/mentorCourse/payCourseInfo.html", this::pay);
        server.route("app/mentorCourse/studyCourseInfo.html", this::study);
        server.route("app/mentorCourse/getUserCollectCourseList.html", this::collections);
        server.route("app/mentorCourse/userCourseOrder.html", this::orderList);
        server.route("app/mentorCourse/delUserCourseOrder.html", this::deleteOrder);
    }

    // ---- test hooks (plain types: tests run the app's fastjson in another class loader)

    /** A course subject. Answers its id. */
    public int addSubject(String name) {
        synchronized (server) {
            JSONObject subject = new JSONObject();
            subject.put("id", subjects.size() + 1);
            subject.put("courseSubjectName", name);
            subject.put("courseSubjectImg", "");
            subjects.add(subject);
            return subjects.size();
        }
    }

    /** The name of the subject of this id, or null when there is none. */
    String subjectName(int id) {
        synchronized (server) {
            return id < 1 || id > subjects.size() ? null : subjects.get(id - 1).getString("courseSubjectName");
        }
    }

    /** Makes the user a mentor who teaches the subjects. */
    public void addMentor(User user, String introduce, boolean recommended, String... subjectNames) {
        synchronized (server) {
            JSONObject mentor = new JSONObject();
            mentor.put("userId", user.id);
            mentor.put("mentorIdCard", user.idCard);
            mentor.put("mentorName", user.nickName);
            mentor.put("mentorNickName", user.nickName);
            mentor.put("mentorHandImg", user.handImg);
            mentor.put("mentorIntroduce", introduce);
            mentor.put("recommended", recommended ? 1 : 0);
            JSONArray list = new JSONArray();
            for (String name : subjectNames) {
                JSONObject s = new JSONObject();
                s.put("courseSubjectName", name);
                list.add(s);
            }
            mentor.put("courseSubjectList", list);
            mentors.add(mentor);
        }
    }

    /** A course of the mentor in the subject; price in gold, original price before the discount. Answers its id. */
    public int addCourse(User mentor, int subjectId, String title, int type, int price, int originalPrice, boolean recommended) {
        synchronized (server) {
            JSONObject course = new JSONObject();
            course.put("id", courses.size() + 1);
            course.put("mentorId", mentor.id);
            course.put("courseSubjectId", subjectId);
            course.put("courseSubjectName", subjectId > 0 ? subjects.get(subjectId - 1).getString("courseSubjectName") : "");
            course.put("courseTitle", title);
            course.put("courseImg", "");
            course.put("courseIntroduce", "<p>" + title + "</p>");
            course.put("courseType", type);
            course.put("courseCurrentPrice", price);
            course.put("courseOriginalPrice", originalPrice);
            course.put("courseSectionNum", 0);
            course.put("courseHeat", 0);
            course.put("recommended", recommended ? 1 : 0);
            courses.add(course);
            return courses.size();
        }
    }

    /** A section of the course in the season; type 1 image-text, 2 video, 3 audio. Answers its id. */
    public int addSection(int courseId, String season, String title, int type, String url, int seconds) {
        synchronized (server) {
            JSONObject section = new JSONObject();
            section.put("id", ++lastSection);
            section.put("season", season);
            section.put("sectionTitle", title);
            section.put("sectionType", type);
            section.put("sectionUrl", type == 1 ? "" : url);
            section.put("sectionImageText", type == 1 ? url : "");
            section.put("courseSectionDuration", seconds);
            sections.computeIfAbsent(courseId, k -> new ArrayList<>()).add(section);
            JSONObject course = courses.get(courseId - 1);
            course.put("courseSectionNum", sections.get(courseId).size());
            return section.getIntValue("id");
        }
    }

    public void addBanner(String imageUrl, int courseId) {
        synchronized (server) {
            JSONObject banner = new JSONObject();
            banner.put("t_img_url", imageUrl);
            banner.put("t_link_url", String.valueOf(courseId));
            banners.add(banner);
        }
    }

    public boolean hasBought(int userId, int courseId) {
        synchronized (server) {
            return bought.getOrDefault(userId, Set.of()).contains(courseId);
        }
    }

    /** Course ids of the user's orders not deleted, newest first. */
    public List<Integer> orderedCourses(int userId) {
        synchronized (server) {
            List<Integer> list = new ArrayList<>();
            for (JSONObject order : userOrders(userId)) list.add(0, order.getIntValue("id"));
            return list;
        }
    }

    public List<Integer> collectedCourses(int userId) {
        synchronized (server) {
            return new ArrayList<>(collected.getOrDefault(userId, new LinkedHashSet<>()));
        }
    }

    public List<Integer> studiedSections(int userId) {
        synchronized (server) {
            return new ArrayList<>(studied.getOrDefault(userId, new LinkedHashSet<>()));
        }
    }

    // ---- endpoints

    private interface UserReply {
        Reply answer(User user);
    }

    private Reply withUser(Params p, UserReply then) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        synchronized (server) {
            return then.answer(user);
        }
    }

    private Reply mentorCourses(Params p) {
        return withUser(p, u -> {
            int type = p.integer("courseType", 0);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject course : filter(courses, "mentorId", p.integer("mentorId", 0))) {
                if (type == 0 || course.getIntValue("courseType") == type) list.add(course);
            }
            return page(p, list);
        });
    }

    private Reply introduce(Params p) {
        return withUser(p, u -> {
            JSONObject course = course(p);
            if (course == null) return Reply.fail(0, "课程不存在");
            JSONObject answer = (JSONObject) course.clone();
            User mentor = server.users.get(course.getIntValue("mentorId"));
            JSONObject profile = mentor(course.getIntValue("mentorId"));
            answer.put("mentorNickName", mentor == null ? "" : mentor.nickName);
            answer.put("mentorIntroduce", profile == null ? "" : profile.getString("mentorIntroduce"));
            answer.put("isBuy", open(u, course) ? 1 : 0);
            answer.put("isCollect", collected.getOrDefault(u.id, new LinkedHashSet<>()).contains(course.getIntValue("id")) ? 1 : 0);
            return Reply.ok(answer);
        });
    }

    /** The section of a one-section course. */
    private Reply oneSection(Params p) {
        return withUser(p, u -> {
            JSONObject course = course(p);
            if (course == null) return Reply.fail(0, "课程不存在");
            List<JSONObject> list = sections.getOrDefault(course.getIntValue("id"), List.of());
            if (list.isEmpty()) return Reply.fail(0, "课程暂无章节");
            return Reply.ok(section(u, course, list.get(0)));
        });
    }

    /** The seasons of the course in the order their first section came, each with its sections. */
    private Reply seasons(Params p) {
        return withUser(p, u -> {
            JSONObject course = course(p);
            if (course == null) return Reply.fail(0, "课程不存在");
            Map<String, JSONObject> bySeason = new java.util.LinkedHashMap<>();
            for (JSONObject s : sections.getOrDefault(course.getIntValue("id"), List.of())) {
                JSONObject season = bySeason.computeIfAbsent(s.getString("season"), title -> {
                    JSONObject d = new JSONObject();
                    d.put("seasonTitle", title);
                    d.put("courseSectionInfo", new JSONArray());
                    return d;
                });
                season.getJSONArray("courseSectionInfo").add(section(u, course, s));
            }
            return Reply.ok(new JSONArray(new ArrayList<>(bySeason.values())));
        });
    }

    private Reply collect(Params p) {
        return withUser(p, u -> {
            JSONObject course = course(p);
            if (course == null) return Reply.fail(0, "课程不存在");
            LinkedHashSet<Integer> mine = collected.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
            int id = course.getIntValue("id");
            boolean now = !mine.remove(id);
            if (now) mine.add(id);
            JSONObject answer = new JSONObject();
            answer.put("isCollect", now ? 1 : 0);
            return Reply.ok(now ? "收藏成功" : "已取消收藏", answer);
        });
    }

    /** The course's own price is paid, whatever price the app shows. */
    private Reply pay(Params p) {
        return withUser(p, u -> {
            JSONObject course = course(p);
            if (course == null) return Reply.fail(0, "课程不存在");
            int id = course.getIntValue("id");
            if (open(u, course)) return Reply.fail(0, "您已购买该课程");
            int price = course.getIntValue("courseCurrentPrice");
            if (price > u.gold) return Reply.fail(-1, "金币不足");
            u.gold -= price;
            u.spent += price;
            bought.computeIfAbsent(u.id, k -> new LinkedHashSet<>()).add(id);
            course.put("courseHeat", course.getIntValue("courseHeat") + 1);
            JSONObject order = new JSONObject();
            order.put("orderId", String.format("KC%08d", ++lastOrder));
            order.put("userId", u.id);
            order.put("id", id);
            order.put("courseTitle", course.getString("courseTitle"));
            order.put("courseImg", course.getString("courseImg"));
            order.put("courseCurrentPrice", price);
            orders.add(order);
            server.ledger.record(u, LedgerApi.PAID_CONTENT, false, price, null, "购买课程《" + course.getString("courseTitle") + "》");
            return Reply.ok("支付成功", null);
        });
    }

    /** Records a section the user opened; a charged one is refused. */
    private Reply study(Params p) {
        return withUser(p, u -> {
            int sectionId = p.integer("sectionId", 0);
            for (Map.Entry<Integer, List<JSONObject>> e : sections.entrySet()) {
                for (JSONObject s : e.getValue()) {
                    if (s.getIntValue("id") != sectionId) continue;
                    if (!open(u, courses.get(e.getKey() - 1))) return Reply.fail(0, "请先购买课程");
                    studied.computeIfAbsent(u.id, k -> new LinkedHashSet<>()).add(sectionId);
                    return Reply.ok(null);
                }
            }
            return Reply.fail(0, "章节不存在");
        });
    }

    private Reply collections(Params p) {
        return withUser(p, u -> {
            List<JSONObject> list = new ArrayList<>();
            for (int id : collected.getOrDefault(u.id, new LinkedHashSet<>())) list.add(courses.get(id - 1));
            return page(p, list);
        });
    }

    private Reply orderList(Params p) {
        return withUser(p, u -> page(p, userOrders(u.id)));
    }

    private Reply deleteOrder(Params p) {
        return withUser(p, u -> {
            for (JSONObject order : orders) {
                if (order.getIntValue("userId") == u.id && order.getString("orderId").equals(p.str("orderId"))) {
                    orders.remove(order);
                    return Reply.ok("删除成功", null);
                }
            }
            return Reply.fail(0, "订单不存在");
        });
    }

    // ---- helpers (called holding the server lock)

    private List<JSONObject> userOrders(int userId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : orders) {
            if (order.getIntValue("userId") == userId) list.add(order);
        }
        return list;
    }

    /** Whether the user may open the course's sections: free, bought, or the user's own. */
    private boolean open(User user, JSONObject course) {
        return course.getIntValue("courseCurrentPrice") <= 0 || course.getIntValue("mentorId") == user.id
                || bought.getOrDefault(user.id, Set.of()).contains(course.getIntValue("id"));
    }

    private JSONObject section(User user, JSONObject course, JSONObject s) {
        JSONObject answer = (JSONObject) s.clone();
        answer.remove("season");
        answer.put("sectionIsCharge", open(user, course) ? 0 : 1);
        return answer;
    }

    private JSONObject course(Params p) {
        int id = p.integer("courseId", 0);
        return id > 0 && id <= courses.size() ? courses.get(id - 1) : null;
    }

    private JSONObject mentor(int userId) {
        List<JSONObject> list = filter(mentors, "userId", userId);
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<JSONObject> filter(List<JSONObject> list, String key, int value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : list) {
            if (item.getIntValue(key) == value) out.add(item);
        }
        return out;
    }

    /** The page (from 1) of the list, newest first, size items a page (10 if not sent). */
    private static Reply page(Params p, List<JSONObject> list) {
        list = new ArrayList<>(list);
        java.util.Collections.reverse(list);
        int size = Math.max(1, p.integer("size", 10));
        int from = (Math.max(1, p.integer("page", 1)) - 1) * size;
        JSONArray answer = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) answer.add(list.get(i));
        return Reply.ok(answer);
    }
}
