// Part of the stand-in for the app's backend: what the splash screen prefetches (banners, ads,
// greetings). The lists start empty; what is stored through the add methods is served.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

public class StartApi {

    private final StubServer server;
    private final JSONArray banners = new JSONArray();
    private final JSONArray ads = new JSONArray();
    private final JSONArray greetings = new JSONArray();

    StartApi(StubServer server) {
        this.server = server;
        server.route("app/getBannerList.html", this::bannerList);
        server.route("app/getAdList.html", this::adList);
        server.route("app/getHelloList.html", this::helloList);
        server.route("stub/cityjson", this::cityJson);
    }

    /** The IP lookup the sign-in screens make first (AppConfig.ipLookupUrl); callers are on loopback. */
    private Reply cityJson(Params p) {
        String script = "var returnCitySN = {\"cip\": \"127.0.0.1\", \"cid\": \"000000\", \"cname\": \"本机\"};";
        return Reply.raw("application/javascript; charset=utf-8", script.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public void addBanner(String imageUrl, String linkUrl) {
        synchronized (server) {
            JSONObject banner = new JSONObject();
            banner.put("t_id", banners.size() + 1);
            banner.put("t_img_url", imageUrl);
            banner.put("t_link_url", linkUrl);
            banners.add(banner);
        }
    }

    /** An ad tab: target is a screen number ("0".."13") or a web address. */
    public void addAd(String target, String name) {
        synchronized (server) {
            JSONObject ad = new JSONObject();
            ad.put("t_id", ads.size() + 1);
            ad.put("t_ad_table_target", target);
            ad.put("t_ad_table_name", name);
            ads.add(ad);
        }
    }

    public void addGreeting(String text) {
        synchronized (server) {
            JSONObject greeting = new JSONObject();
            greeting.put("t_id", greetings.size() + 1);
            greeting.put("t_content", text);
            greetings.add(greeting);
        }
    }

    private Reply bannerList(Params p) {
        JSONObject answer = new JSONObject();
        answer.put("beancurdList", page(banners, p.integer("page", 1), 10));
        return Reply.ok(answer);
    }

    private Reply adList(Params p) {
        return Reply.ok(page(ads, p.integer("page", 1), p.integer("size", 10)));
    }

    private Reply helloList(Params p) {
        return Reply.ok(new JSONArray(greetings));
    }

    private static JSONArray page(JSONArray all, int page, int size) {
        JSONArray list = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < all.size() && list.size() < size; i++) {
            list.add(all.get(i));
        }
        return list;
    }
}
