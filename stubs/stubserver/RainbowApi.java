// Part of the stand-in for the app's backend: the random lines of the rainbow and soup cards
// (rainbow/randomReadList) and the EQ test (love/eqTestProblemList, love/eqTestResultList).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * The lines and the test's questions are the server's content. A test's score is the sum of its
 * options' points scaled to 0-100; each result is kept, and the share of earlier results below a
 * new one is what it "exceeds".
 */
public class RainbowApi {

    private static final List<String> RAINBOWS = Arrays.asList(
            "你笑起来的样子，连星星都暗了一下。",
            "遇见你之后，我的运气都用在了你身上。",
            "你是我见过最会发光的人。",
            "和你说话的时候，风都变温柔了。",
            "你一出现，今天就成了好日子。");
    private static final List<String> SOUPS = Arrays.asList(
            "努力不一定成功，但不努力一定很轻松。",
            "比你优秀的人还在努力，你努力有什么用。",
            "条条大路通罗马，而有些人就生在罗马。",
            "今天解决不了的事，别着急，明天也解决不了。");
    /** Each question: its text, then its options as "text:points". */
    private static final String[][] PROBLEMS = {
            {"约会时对方迟到了半小时，你会？", "笑着说没关系，先点了对方爱喝的:4", "问清原因再说:3", "板着脸不说话:1", "直接走人:0"},
            {"朋友当众开了你一个过分的玩笑，你会？", "一笑带过，事后私下说:4", "当场回怼:1", "假装没听见:2", "翻脸:0"},
            {"伴侣情绪低落却不说原因，你会？", "安静陪着，等对方愿意说:4", "追问到底:2", "让对方自己待着:1", "觉得对方小题大做:0"},
    };

    private final StubServer server;
    private final List<Integer> scores = new ArrayList<>();

    RainbowApi(StubServer server) {
        this.server = server;
        server.route("app/rainbow/randomReadList.html", this::randomRead);
        server.route("app/love/eqTestProblemList.html", this::problems);
        server.route("app/love/eqTestResultList.html", this::result);
    }

    /** readType 2: soup lines; otherwise rainbow lines. At most randomCount, in random order. */
    private Reply randomRead(Params p) {
        if (server.users.get(p.integer("userId", 0)) == null) return Reply.fail(0, "用户不存在");
        List<String> lines = new ArrayList<>("2".equals(p.str("readType")) ? SOUPS : RAINBOWS);
        Collections.shuffle(lines);
        JSONArray list = new JSONArray();
        for (String line : lines.subList(0, Math.min(lines.size(), Math.max(0, p.integer("randomCount", 10))))) {
            JSONObject json = new JSONObject();
            json.put("rainbows", line);
            list.add(json);
        }
        return Reply.ok(list);
    }

    private Reply problems(Params p) {
        if (server.users.get(p.integer("userId", 0)) == null) return Reply.fail(0, "用户不存在");
        JSONArray list = new JSONArray();
        for (int i = 0; i < PROBLEMS.length; i++) {
            JSONObject problem = new JSONObject();
            problem.put("id", String.valueOf(i + 1));
            problem.put("eqTestProblemName", PROBLEMS[i][0]);
            JSONArray options = new JSONArray();
            for (int j = 1; j < PROBLEMS[i].length; j++) {
                JSONObject option = new JSONObject();
                option.put("id", (i + 1) + "-" + j);
                option.put("eqTestOptionName", PROBLEMS[i][j].split(":")[0]);
                options.add(option);
            }
            problem.put("eqTestOptionList", options);
            list.add(problem);
        }
        JSONObject object = new JSONObject();
        object.put("eqTestProblemList", list);
        return Reply.ok(object);
    }

    /** eqTestOptionIds: one option per question, in the questions' order. */
    private Reply result(Params p) {
        if (server.users.get(p.integer("userId", 0)) == null) return Reply.fail(0, "用户不存在");
        String[] ids = p.str("eqTestOptionIds").split(",");
        if (ids.length != PROBLEMS.length) return Reply.fail(0, "请完成全部题目");
        int points = 0;
        int most = 0;
        for (int i = 0; i < PROBLEMS.length; i++) {
            String[] parts = ids[i].split("-");
            int option = parts.length == 2 && parts[0].equals(String.valueOf(i + 1)) ? parse(parts[1]) : 0;
            if (option < 1 || option >= PROBLEMS[i].length) return Reply.fail(0, "请完成全部题目");
            points += Integer.parseInt(PROBLEMS[i][option].split(":")[1]);
            int best = 0;
            for (int j = 1; j < PROBLEMS[i].length; j++) best = Math.max(best, Integer.parseInt(PROBLEMS[i][j].split(":")[1]));
            most += best;
        }
        int score = points * 100 / most;
        int below = 0;
        for (int earlier : scores) {
            if (earlier < score) below++;
        }
        JSONObject info = new JSONObject();
        info.put("eqTestScore", score);
        info.put("eqRandomExceedUser", scores.isEmpty() ? 0 : below * 100 / scores.size());
        info.put("eqTestResultOutline", score >= 81 ? "你很懂得照顾别人的感受，也能管好自己的情绪。"
                : score >= 48 ? "大多数时候你能体谅别人，情绪上来时再多想一步会更好。"
                : "你更在意自己的感受，试着先听听对方怎么想。");
        scores.add(score);
        return Reply.ok(info);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
