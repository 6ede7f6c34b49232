// Part of the stand-in for the app's backend: the travel shop's catalogue (tourism/*): commodity
// types, their commodities, and the travel page's categories.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * The commodity types are fixed; commodities join the catalogue through addCommodity (the shop's
 * back office) and are listed newest first. The travel page shows each type that has commodities,
 * with its first few.
 */
public class TravelApi {

    /** How many commodities a category shows on the travel page. */
    static final int TRAVEL_PAGE_ITEMS = 4;

    private final StubServer server;
    private final Map<Integer, String> types = new LinkedHashMap<>();
    private final List<JSONObject> commodities = new ArrayList<>();

    TravelApi(StubServer server) {
        this.server = server;
        types.put(1, "酒店");
        types.put(2, "攻略");
        types.put(3, "旅游");
        types.put(4, "门票");
        server.route("app/tourism/getTravelList.html", this::travelList);
        server.route("app/tourism/getCommodityTypeList.html", this::typeList);
        server.route("app/tourism/getCommodityList.html", this::commodityList);
    }

    // ---- back office (tests)

    /** Adds a commodity of the named type; images are comma-separated URLs. Answers its id. */
    public int addCommodity(String typeName, String title, int price, int heat, String images) {
        synchronized (server) {
            Integer typeId = null;
            for (Map.Entry<Integer, String> t : types.entrySet()) {
                if (t.getValue().equals(typeName)) typeId = t.getKey();
            }
            if (typeId == null) throw new IllegalArgumentException("no commodity type " + typeName);
            JSONObject c = new JSONObject();
            c.put("id", commodities.size() + 1);
            c.put("commodityTypeId", typeId);
            c.put("commodityTitle", title);
            c.put("commodityCurrentPrice", price);
            c.put("commodityHeat", heat);
            c.put("commodityImg", images);
            commodities.add(0, c);
            return c.getIntValue("id");
        }
    }

    // ---- endpoints

    private Reply travelList(Params p) {
        if (server.users.get(p.integer("userId", 0)) == null) return Reply.fail(0, "用户不存在");
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, String> t : types.entrySet()) {
            List<JSONObject> items = ofType(t.getKey());
            if (items.isEmpty()) continue;
            JSONObject category = type(t.getKey(), t.getValue());
            category.put("commodityList", items.subList(0, Math.min(TRAVEL_PAGE_ITEMS, items.size())));
            list.add(category);
        }
        return Reply.ok(list);
    }

    private Reply typeList(Params p) {
        if (server.users.get(p.integer("userId", 0)) == null) return Reply.fail(0, "用户不存在");
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, String> t : types.entrySet()) list.add(type(t.getKey(), t.getValue()));
        return Reply.ok(list);
    }

    private Reply commodityList(Params p) {
        if (server.users.get(p.integer("userId", 0)) == null) return Reply.fail(0, "用户不存在");
        int typeId = p.integer("commodityTypeId", 0);
        if (!types.containsKey(typeId)) return Reply.fail(0, "商品类型不存在");
        int page = Math.max(1, p.integer("page", 1));
        int size = Math.max(1, p.integer("size", 10));
        List<JSONObject> items = ofType(typeId);
        int from = Math.min(items.size(), (page - 1) * size);
        return Reply.ok(new JSONArray(new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)))));
    }

    private List<JSONObject> ofType(int typeId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : commodities) {
            if (c.getIntValue("commodityTypeId") == typeId) list.add(c);
        }
        return list;
    }

    private static JSONObject type(int id, String name) {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("commodityTypeName", name);
        return json;
    }
}
