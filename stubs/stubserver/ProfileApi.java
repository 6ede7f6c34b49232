// Part of the stand-in for the app's backend: a user's profile page (the data others see, cover
// photos, call prices), their album as others see it, the owner's own album (upload, video cover,
// delete), following, and the user's share link.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

public class ProfileApi {

    private static final int PAGE_SIZE = 10;

    private final StubServer server;
    private final List<AlbumItem> album = new ArrayList<>();
    private final Set<String> greeted = new HashSet<>();
    private int lastAlbumId;

    ProfileApi(StubServer server) {
        this.server = server;
        server.route("app/getActorInfo.html", this::actorInfo);
        server.route("app/album/getAlbumList.html", this::albumList);
        server.route("app/getPoster.html", this::poster);
        server.route("app/saveFollow.html", p -> follow(p, "coverFollowUserId", true));
        server.route("app/cancelFollow.html", p -> follow(p, "coverFollow", false));
        server.route("app/album/getUserAlbumList.html", this::ownAlbum);
        server.route("app/album/uploadAlbum.html", this::upload);
        server.route("app/album/setAlbumCover.html", this::setCover);
        server.route("app/album/deleteAlbumPhoto.html", this::delete);
        server.route("app/getUploadToken.html", this::uploadToken);
        server.route("app/greet.html", this::greet);
    }

    /** One photo (fileType 0) or video (1) of a user's album. */
    public static final class AlbumItem {
        public final int id;
        public final int owner;
        public final int fileType;
        public final String url;
        public final String videoCover;
        /** Price in gold; an item with a price is private until bought. */
        public final int money;
        /** Users who bought the item. */
        public final Set<Integer> buyers = new HashSet<>();
        /** 0 under review (only its owner sees it), 1 approved. */
        public int auditing = 1;
        /** The owner's video cover (one video at most). */
        public boolean cover;
        public String title = "";

        AlbumItem(int id, int owner, int fileType, String url, String videoCover, int money) {
            this.id = id;
            this.owner = owner;
            this.fileType = fileType;
            this.url = url;
            this.videoCover = videoCover;
            this.money = money;
        }
    }

    /** Adds an approved item to the owner's album; the newest shows first. */
    public AlbumItem addAlbum(User owner, int fileType, String url, String videoCover, int money) {
        synchronized (server) {
            AlbumItem item = new AlbumItem(++lastAlbumId, owner.id, fileType, url, videoCover, money);
            album.add(0, item);
            return item;
        }
    }

    /** Every album item, newest first (the video feed reads it). */
    List<AlbumItem> albumItems() {
        return album;
    }

    /** The album item of this id, or null. */
    AlbumItem albumItem(int id) {
        for (AlbumItem item : album) {
            if (item.id == id) return item;
        }
        return null;
    }

    /** The share link of a user: the invitation page with the user's ID. */
    public String shareUrl(User user) {
        return server.getBaseUrl() + "share/invite.html?idcard=" + user.idCard;
    }

    private Reply actorInfo(Params p) {
        User viewer = server.users.get(p.integer("userId", 0));
        // The chat screen opened from the conversation list knows only the IM id (idcard).
        User user = p.has("coverUserId") ? server.users.get(p.integer("coverUserId", 0))
                : server.users.get(p.integer("coverIdCard", 0) - 100000);
        if (viewer == null || user == null) return Reply.fail(0, "用户不存在");
        server.follows.visit(viewer, user);
        JSONObject json = new JSONObject();
        json.put("t_id", user.id);
        json.put("t_idcard", user.idCard);
        json.put("t_nickName", user.nickName);
        json.put("t_handImg", user.handImg);
        json.put("t_sex", user.sex);
        json.put("t_age", user.age);
        json.put("t_city", user.city);
        json.put("t_height", user.height);
        json.put("t_vocation", user.vocation);
        json.put("t_autograph", user.autograph);
        json.put("t_role", user.role);
        json.put("t_is_vip", user.vip);
        json.put("t_is_svip", user.svip);
        json.put("t_onLine", user.online ? 0 : 2);
        json.put("isFollow", viewer.follows.contains(user.id) ? 1 : 0);
        json.put("isGreet", greeted.contains(greeting(viewer, user)) ? 1 : 0);
        json.put("url", user.voiceUrl);
        json.put("distance", user.voiceSeconds);
        JSONArray covers = new JSONArray();
        for (String url : user.covers) {
            JSONObject cover = new JSONObject();
            cover.put("t_img_url", url);
            cover.put("t_first", covers.isEmpty() ? 0 : 1);
            covers.add(cover);
        }
        json.put("lunbotu", covers);
        JSONArray labels = new JSONArray();
        for (String id : user.labels.split(",")) {
            String name = id.trim().matches("\\d+") ? server.accounts.labelName(Integer.parseInt(id.trim())) : null;
            if (name != null) {
                JSONObject label = new JSONObject();
                label.put("t_id", Integer.parseInt(id.trim()));
                label.put("t_label_name", name);
                labels.add(label);
            }
        }
        json.put("labels", labels);
        JSONArray prices = new JSONArray();
        if (user.role == 1) {
            JSONObject price = new JSONObject();
            price.put("t_video_gold", user.videoGold);
            price.put("t_voice_gold", user.voiceGold);
            prices.add(price);
        }
        json.put("anchorSetup", prices);
        return Reply.ok(json);
    }

    /** The owner's items of one file type, a page of 10; others see only approved items. */
    private Reply albumList(Params p) {
        User viewer = server.users.get(p.integer("userId", 0));
        int owner = p.integer("coverUserId", 0);
        if (viewer == null || server.users.get(owner) == null) return Reply.fail(0, "用户不存在");
        int fileType = p.integer("fileType", 0);
        int page = Math.max(1, p.integer("page", 1));
        JSONArray data = new JSONArray();
        int skip = (page - 1) * PAGE_SIZE;
        for (AlbumItem item : album) {
            if (item.owner != owner || item.fileType != fileType || (item.auditing != 1 && viewer.id != owner)) continue;
            if (skip-- > 0) continue;
            if (data.size() == PAGE_SIZE) break;
            JSONObject json = new JSONObject();
            json.put("t_id", item.id);
            json.put("t_user_id", item.owner);
            json.put("t_file_type", item.fileType);
            json.put("t_addres_url", item.url);
            json.put("t_video_img", item.videoCover);
            json.put("t_money", item.money);
            json.put("t_is_private", item.money > 0 ? 1 : 0);
            json.put("is_see", viewer.id == owner || item.buyers.contains(viewer.id) ? 1 : 0);
            json.put("t_auditing_type", item.auditing);
            data.add(json);
        }
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        return Reply.ok(answer);
    }

    /** The signed-in user's own items (all review states), optionally of one file type, newest first. */
    private Reply ownAlbum(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null || !server.signedIn(me, p)) return Reply.fail(0, "请先登录");
        int type = p.integer("type", -1);
        int page = Math.max(1, p.integer("page", 1));
        int skip = (page - 1) * PAGE_SIZE;
        JSONArray data = new JSONArray();
        for (AlbumItem item : album) {
            if (item.owner != me.id || type >= 0 && item.fileType != type) continue;
            if (skip-- > 0) continue;
            if (data.size() == PAGE_SIZE) break;
            JSONObject json = new JSONObject();
            json.put("t_id", item.id);
            json.put("t_user_id", item.owner);
            json.put("t_title", item.title);
            json.put("t_file_type", item.fileType);
            json.put("t_addres_url", item.url);
            json.put("t_video_img", item.videoCover);
            json.put("t_money", item.money);
            json.put("t_is_private", item.money > 0 ? 1 : 0);
            json.put("is_see", 1);
            json.put("t_auditing_type", item.auditing);
            json.put("t_is_first", item.cover ? 1 : 0);
            data.add(json);
        }
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        return Reply.ok(answer);
    }

    /**
     * The album record of files the storage stand-ins hold: type 0 a photo (url), 1 a video (url and
     * video_img). Only women actors may set a price ("gold"). No reviewer runs here, so the item is
     * approved at once.
     */
    private Reply upload(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null || !server.signedIn(me, p)) return Reply.fail(0, "请先登录");
        int type = p.integer("type", 0);
        String url = p.str("url"), cover = p.str("video_img");
        if (!server.hasFile(url) || type == 1 && !server.hasFile(cover)) return Reply.fail(0, "文件未上传");
        int gold;
        try {
            gold = p.str("gold").isEmpty() ? 0 : Integer.parseInt(p.str("gold"));
        } catch (NumberFormatException e) {
            return Reply.fail(0, "价格不正确");
        }
        if (gold < 0 || gold > 0 && !(me.sex == 0 && me.role == 1)) return Reply.fail(0, "只有女主播可以设置价格");
        addAlbum(me, type == 1 ? 1 : 0, url, type == 1 ? cover : "", gold).title = p.str("t_title");
        return Reply.ok("上传成功", null);
    }

    /** Makes one of the owner's approved videos the video cover. */
    private Reply setCover(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null || !server.signedIn(me, p)) return Reply.fail(0, "请先登录");
        AlbumItem item = albumItem(p.integer("albumId", 0));
        if (item == null || item.owner != me.id) return Reply.fail(0, "相册不存在");
        if (item.fileType != 1 || item.auditing != 1) return Reply.fail(0, "只能将审核通过的视频设为封面");
        for (AlbumItem other : album) {
            if (other.owner == me.id) other.cover = other == item;
        }
        return Reply.ok("设置成功", null);
    }

    private Reply delete(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null || !server.signedIn(me, p)) return Reply.fail(0, "请先登录");
        AlbumItem item = albumItem(p.integer("photoId", 0));
        if (item == null || item.owner != me.id) return Reply.fail(0, "相册不存在");
        album.remove(item);
        return Reply.ok("删除成功", null);
    }

    /** A signature for one video upload (the VOD stand-in puts it in the file's key). */
    private Reply uploadToken(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null || !server.signedIn(me, p)) return Reply.fail(0, "请先登录");
        return Reply.ok(java.util.UUID.randomUUID().toString().replace("-", ""));
    }

    private Reply poster(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        JSONObject answer = new JSONObject();
        answer.put("shareUrl", shareUrl(user));
        answer.put("backgroundPath", new JSONArray());
        return Reply.ok(answer);
    }

    /** One greeting a day from a user to another; the app then sends its hello over IM. */
    private Reply greet(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        User other = server.users.get(p.integer("anchorUserId", 0));
        if (user == null || other == null || user == other) return Reply.fail(0, "用户不存在");
        if (!greeted.add(greeting(user, other))) return Reply.fail(0, "今天已经打过招呼了");
        return Reply.ok("打招呼成功", null);
    }

    private static String greeting(User from, User to) {
        return from.id + ">" + to.id + "@" + java.time.LocalDate.now();
    }

    /** Whether from greeted to today. */
    public boolean greeted(User from, User to) {
        synchronized (server) {
            return greeted.contains(greeting(from, to));
        }
    }

    private Reply follow(Params p, String otherField, boolean follow) {
        User user = server.users.get(p.integer("userId", 0));
        User other = server.users.get(p.integer(otherField, 0));
        if (user == null || other == null) return Reply.fail(0, "用户不存在");
        if (follow) {
            if (user.id == other.id) return Reply.fail(0, "不能关注自己");
            user.follows.add(other.id);
            return Reply.ok("关注成功", null);
        }
        user.follows.remove(other.id);
        return Reply.ok("已取消关注", null);
    }
}
