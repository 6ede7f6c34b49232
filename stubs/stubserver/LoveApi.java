// Part of the stand-in for the app's backend: the chat-line library (love/*): line types, topic
// tiles, the dialogue lines of a type, single lines, search with the popular words, and the AI
// chat's answers (stub/spark/chat, for the SparkChain stand-in) drawn from the same lines.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * Types hold sub-types; a sub-type holds dialogues (each a list of lines, speechcraftSex 1 for
 * his line, 0 for hers), or, under type "110", single lines. Without VIP (and while the VIP
 * switch is on) a user sees only the first {@link #FREE_DIALOGUES} dialogues of a list, and the
 * answer says so (vipStatus / vipState "1"); VIP users page through all of them.
 */
public class LoveApi {

    static final int FREE_DIALOGUES = 2;
    private static final String OTHER_TYPE = "110";

    private final StubServer server;
    /** Type id -> {id, speechcraftTypeName, typeIntroduce, speechcraftSonTypeList}. */
    private final Map<String, JSONObject> types = new LinkedHashMap<>();
    /** Sub-type id -> dialogues, each a list of {speechcraftContent, speechcraftSex}. */
    private final Map<String, List<JSONArray>> dialogues = new HashMap<>();
    /** Sub-type id (under type 110) -> single lines. */
    private final Map<String, List<String>> lines = new HashMap<>();
    /** The four topic tiles, in the screen's order: 要照片, 哄女生, 话题升级, 聊天开头. */
    private final List<String> tiles = new ArrayList<>();
    /** Searched word -> times searched. */
    private final Map<String, Integer> searches = new LinkedHashMap<>();
    public boolean vipSwitch = true;

    LoveApi(StubServer server) {
        this.server = server;
        type("1", "聊天技巧", "从开场到升温的实用话术");
        type("2", "恋爱进阶", "约会、表白与相处");
        type(OTHER_TYPE, "单句话术", "随手可用的一句话");
        sub("1", "11", "聊天开头");
        dialogue("11", "在吗？", "在呀，刚想找你你就出现了，是不是心有灵犀？");
        dialogue("11", "你是做什么的？", "专门负责让你开心的，试用期一个月，要不要考虑一下？");
        dialogue("11", "你好", "你好呀，看到你的头像就忍不住想打个招呼");
        sub("1", "12", "要照片");
        dialogue("12", "我今天换了新发型", "快发张照片让我第一个欣赏一下");
        dialogue("12", "我在海边玩", "风景再好也要有人当主角，拍一张给我看看");
        dialogue("12", "我不上镜", "上不上镜我说了算，发来我认真打分");
        sub("1", "13", "哄女生");
        dialogue("13", "我生气了", "是我不好，罚我请你喝奶茶好不好");
        dialogue("13", "你根本不在乎我", "我在乎得要命，只是嘴笨，说不过你的心里话");
        dialogue("13", "今天好累", "辛苦啦，给你一个抱抱，早点休息");
        sub("1", "14", "话题升级");
        dialogue("14", "周末打算干嘛？", "还没想好，要不你带我去你最喜欢的地方？");
        dialogue("14", "我喜欢看电影", "那下次电影院的位置我来订，你只负责选片");
        sub("2", "21", "约会邀请");
        dialogue("21", "最近好无聊", "那正好，周六一起去新开的那家火锅店吧");
        dialogue("21", "我还没想好", "没关系，我先把时间空出来等你");
        sub("2", "22", "表白");
        dialogue("22", "你对我是什么感觉？", "就是想每天都和你说早安的那种感觉");
        sub(OTHER_TYPE, "1101", "幽默回复");
        line("1101", "你是不是偷偷喝了我的奶茶，不然我怎么这么甜");
        line("1101", "我数学不好，但算得出我们很合适");
        line("1101", "你今天有点怪，怪好看的");
        sub(OTHER_TYPE, "1102", "晚安情话");
        line("1102", "晚安，今天的星星都替我看着你");
        line("1102", "睡吧，梦里记得给我留个位置");
        tiles.add("12");
        tiles.add("13");
        tiles.add("14");
        tiles.add("11");
        server.route("app/love/getSpeechcraftType.html", this::typeList);
        server.route("app/love/getLoveBannerList.html", this::tileList);
        server.route("app/love/getSpeechcraftDetailList.html", this::dialogueList);
        server.route("app/love/getOtherSpeechcraftList.html", this::lineList);
        server.route("app/love/searchSpeechcraftDetailList.html", this::search);
        server.route("app/love/speechcraftPopularSearchList.html", this::popular);
        server.route("stub/spark/chat", this::answer);
    }

    // ---- test hooks

    /** How often the word was searched (the popular list counts these). */
    public int timesSearched(String word) {
        synchronized (server) {
            return searches.getOrDefault(word, 0);
        }
    }

    // ---- endpoints

    private Reply typeList(Params p) {
        return Reply.ok(new JSONArray(new ArrayList<>(types.values())));
    }

    private Reply tileList(Params p) {
        JSONArray list = new JSONArray();
        for (String sub : tiles) {
            JSONObject tile = new JSONObject();
            tile.put("t_img_url", "");
            tile.put("t_link_url", sub);
            list.add(tile);
        }
        JSONObject object = new JSONObject();
        object.put("loveList", list);
        return Reply.ok(object);
    }

    private Reply dialogueList(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        List<JSONArray> found = dialogues.get(p.str("speechcraftTypeId"));
        if (found == null) return Reply.fail(0, "话术类型不存在");
        JSONObject object = new JSONObject();
        object.put("speechcraftList", page(found, user, p));
        object.put("vipStatus", vip(user) ? "0" : "1");
        object.put("vipSwitch", vipSwitch ? "1" : "0");
        return Reply.ok(object);
    }

    private Reply lineList(Params p) {
        List<String> found = lines.get(p.str("speechcraftTypeId"));
        if (found == null) return Reply.fail(0, "话术类型不存在");
        JSONArray list = new JSONArray();
        for (String text : slice(found, p)) {
            JSONObject line = new JSONObject();
            line.put("speechcraftContent", text);
            list.add(line);
        }
        return Reply.ok(list);
    }

    private Reply search(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        String word = p.str("searchContent");
        if (word.isEmpty()) return Reply.fail(0, "请输入搜索内容");
        if (p.integer("page", 1) <= 1) searches.merge(word, 1, Integer::sum);
        List<JSONArray> found = new ArrayList<>();
        for (List<JSONArray> list : dialogues.values()) {
            for (JSONArray dialogue : list) {
                for (Object speech : dialogue) {
                    if (((JSONObject) speech).getString("speechcraftContent").contains(word)) {
                        found.add(dialogue);
                        break;
                    }
                }
            }
        }
        JSONObject object = new JSONObject();
        object.put("speechcraftList", page(found, user, p));
        object.put("vipState", vip(user) || !vipSwitch ? "0" : "1");
        return Reply.ok(object);
    }

    /** The most searched words first, at most ten. */
    private Reply popular(Params p) {
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(searches.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> e : ranked.subList(0, Math.min(10, ranked.size()))) {
            JSONObject hot = new JSONObject();
            hot.put("searchContent", e.getKey());
            list.add(hot);
        }
        return Reply.ok(list);
    }

    /**
     * The AI chat: the stored line that shares the most two-character pieces with the question
     * (her line answered by his, or a single line), or a request to ask again when none does.
     */
    private Reply answer(Params p) {
        String question = p.str("question");
        if (question.isEmpty()) return Reply.fail(0, "问题不能为空");
        String best = null;
        int bestScore = 0;
        for (List<JSONArray> list : dialogues.values()) {
            for (JSONArray dialogue : list) {
                int score = overlap(question, dialogue.getJSONObject(0).getString("speechcraftContent"));
                if (score > bestScore) {
                    bestScore = score;
                    best = "她说“" + dialogue.getJSONObject(0).getString("speechcraftContent") + "”时，可以这样回："
                            + dialogue.getJSONObject(1).getString("speechcraftContent");
                }
            }
        }
        for (Map.Entry<String, List<String>> e : lines.entrySet()) {
            for (String text : e.getValue()) {
                int score = overlap(question, text + subName(e.getKey()));
                if (score > bestScore) {
                    bestScore = score;
                    best = "试试这句：" + text;
                }
            }
        }
        JSONObject object = new JSONObject();
        object.put("content", best != null ? best : "这个问题我还没学会，换个说法问问我吧");
        return Reply.ok(object);
    }

    // ---- data

    private void type(String id, String name, String intro) {
        JSONObject type = new JSONObject();
        type.put("id", id);
        type.put("speechcraftTypeName", name);
        type.put("typeIntroduce", intro);
        type.put("speechcraftSonTypeList", new JSONArray());
        types.put(id, type);
    }

    private void sub(String typeId, String id, String name) {
        JSONObject sub = new JSONObject();
        sub.put("id", id);
        sub.put("speechcraftTypeName", name);
        types.get(typeId).getJSONArray("speechcraftSonTypeList").add(sub);
        if (typeId.equals(OTHER_TYPE)) {
            lines.put(id, new ArrayList<>());
        } else {
            dialogues.put(id, new ArrayList<>());
        }
    }

    private void dialogue(String subId, String hers, String his) {
        JSONArray dialogue = new JSONArray();
        dialogue.add(speech(hers, 0));
        dialogue.add(speech(his, 1));
        dialogues.get(subId).add(dialogue);
    }

    private void line(String subId, String text) {
        lines.get(subId).add(text);
    }

    private String subName(String subId) {
        for (Object sub : types.get(OTHER_TYPE).getJSONArray("speechcraftSonTypeList")) {
            if (subId.equals(((JSONObject) sub).getString("id"))) return ((JSONObject) sub).getString("speechcraftTypeName");
        }
        return "";
    }

    private static JSONObject speech(String text, int sex) {
        JSONObject speech = new JSONObject();
        speech.put("speechcraftContent", text);
        speech.put("speechcraftSex", sex);
        return speech;
    }

    private boolean vip(User user) {
        return user.vip == 0 || user.svip == 0;
    }

    /** A page of dialogues as WisBeans; without VIP only the free ones, all on page 1. */
    private JSONArray page(List<JSONArray> all, User user, Params p) {
        List<JSONArray> shown = vip(user) || !vipSwitch ? all : all.subList(0, Math.min(FREE_DIALOGUES, all.size()));
        JSONArray list = new JSONArray();
        for (JSONArray dialogue : slice(shown, p)) {
            JSONObject bean = new JSONObject();
            bean.put("speechcraftDetailList", dialogue);
            list.add(bean);
        }
        return list;
    }

    private static <T> List<T> slice(List<T> all, Params p) {
        int size = Math.max(1, p.integer("size", 10));
        int from = (Math.max(1, p.integer("page", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** Two-character pieces of the question found in the text. */
    private static int overlap(String question, String text) {
        int score = 0;
        for (int i = 0; i + 2 <= question.length(); i++) {
            if (text.contains(question.substring(i, i + 2))) score++;
        }
        return score;
    }
}
