// Part of the stand-in for the app's backend: the short-video feed of the home tab, from the
// videos in the users' albums (ProfileApi).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * Approved free videos of other users, newest first, with their owners. The feed's t_id is the
 * owner's user id, as the video pages use it (follow, gift, profile, call). Pages by "page" (from
 * 1) and "size" (10 unless given).
 */
public class VideoApi {

    private final StubServer server;

    VideoApi(StubServer server) {
        this.server = server;
        server.route("app/video/getVideoList.html", this::videoList);
    }

    private Reply videoList(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null) return Reply.fail(0, "用户不存在");
        List<ProfileApi.AlbumItem> videos = new ArrayList<>();
        for (ProfileApi.AlbumItem item : server.profilePages.albumItems()) {
            if (item.fileType == 1 && item.auditing == 1 && item.money == 0 && item.owner != me.id) videos.add(item);
        }
        int size = p.integer("size", 10);
        int from = Math.max(0, (p.integer("page", 1) - 1) * size);
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(videos.size(), from + size); i++) {
            ProfileApi.AlbumItem item = videos.get(i);
            User owner = server.users.get(item.owner);
            JSONObject json = new JSONObject();
            json.put("t_id", owner.id);
            json.put("t_user_id", owner.id);
            json.put("t_idcard", owner.idCard);
            json.put("t_nickName", owner.nickName);
            json.put("t_handImg", owner.handImg);
            json.put("t_age", owner.age);
            json.put("t_online", owner.online ? 0 : 2);
            json.put("t_file_type", 1);
            json.put("t_addres_url", item.url);
            json.put("t_video_img", item.videoCover);
            data.add(json);
        }
        JSONObject page = new JSONObject();
        page.put("data", data);
        return Reply.ok(page);
    }
}
