// Part of the stand-in for the app's backend: the moments feed (posts with photos or a video and a
// place, likes, comments), kept in memory.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * A post's files are GiftApi's post files, so a priced one is bought through its fileConsume.
 * The feed and a user's own list are newest first, 10 a page; comments oldest first.
 */
public class ActiveApi {

    private static final int PAGE_SIZE = 10;

    /** One post. */
    public static final class Post {
        public final int id;
        public final int author;
        public final String content;
        public final String address;
        public final long time = System.currentTimeMillis() / 1000;
        final JSONArray files = new JSONArray();
        public final Set<Integer> likers = new HashSet<>();
        public final List<Comment> comments = new ArrayList<>();

        /** The files' URLs in order. */
        public List<String> fileUrls() {
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) urls.add(files.getJSONObject(i).getString("t_file_url"));
            return urls;
        }

        Post(int id, int author, String content, String address) {
            this.id = id;
            this.author = author;
            this.content = content;
            this.address = address;
        }
    }

    /** One comment on a post. */
    public static final class Comment {
        public final int id;
        public final int user;
        public final String text;
        public final long time = System.currentTimeMillis() / 1000;

        Comment(int id, int user, String text) {
            this.id = id;
            this.user = user;
            this.text = text;
        }
    }

    private final StubServer server;
    private final List<Post> posts = new ArrayList<>();
    private int lastPostId;
    private int lastCommentId;
    private String videoCharges = "0,10,20";
    private String imageCharges = "0,10,20";

    ActiveApi(StubServer server) {
        this.server = server;
        server.route("app/active/getActiveList.html", p -> list(p, false));
        server.route("app/active/getUserActiveList.html", p -> list(p, true));
        server.route("app/active/postActive.html", this::post);
        server.route("app/active/delActive.html", this::delete);
        server.route("app/active/praise.html", this::like);
        server.route("app/active/like.html", this::like);
        server.route("app/active/getCommentList.html", this::comments);
        server.route("app/active/sendComment.html", this::sendComment);
        server.route("app/active/deleteComment.html", this::deleteComment);
        server.route("app/getImageCharges.html", p -> Reply.ok(imageCharges));
        server.route("app/getVideoCharges.html", p -> Reply.ok(videoCharges));
    }

    /** The price choices for a post's video and photos, e.g. "0,10,20". */
    public void setCharges(String video, String image) {
        synchronized (server) {
            videoCharges = video;
            imageCharges = image;
        }
    }

    /** The user's posts, newest first. */
    public List<Post> postsOf(int userId) {
        synchronized (server) {
            List<Post> mine = new ArrayList<>();
            for (Post post : posts) if (post.author == userId) mine.add(post);
            return mine;
        }
    }

    private Post find(int id) {
        for (Post post : posts) if (post.id == id) return post;
        return null;
    }

    private Reply list(Params p, boolean own) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null) return Reply.fail(0, "用户不存在");
        int page = Math.max(1, p.integer("page", 1));
        int size = own ? PAGE_SIZE : Math.max(1, p.integer("size", PAGE_SIZE));
        JSONArray data = new JSONArray();
        int skip = (page - 1) * size;
        for (Post post : posts) {
            User author = server.users.get(post.author);
            if (author == null || own && post.author != me.id || !own && server.follows.blocked(me, author)) continue;
            if (skip-- > 0) continue;
            if (data.size() == size) break;
            data.add(toJson(post, author, me));
        }
        JSONObject page_ = new JSONObject();
        page_.put("data", data);
        return Reply.ok(page_);
    }

    private JSONObject toJson(Post post, User author, User me) {
        JSONObject json = new JSONObject();
        json.put("dynamicId", post.id);
        json.put("t_id", author.id);
        json.put("t_idcard", author.idCard);
        json.put("t_nickName", author.nickName);
        json.put("t_handImg", author.handImg);
        json.put("t_create_time", post.time);
        json.put("t_address", post.address);
        json.put("t_content", post.content);
        json.put("praiseCount", post.likers.size());
        json.put("isPraise", post.likers.contains(me.id) ? 1 : 0);
        json.put("commentCount", post.comments.size());
        json.put("isFollow", me.follows.contains(author.id) ? 1 : 0);
        JSONArray files = new JSONArray();
        for (int i = 0; i < post.files.size(); i++) {
            JSONObject file = (JSONObject) post.files.getJSONObject(i).clone();
            GiftApi.PaidFile paid = server.gifts.postFile(file.getIntValue("t_id"));
            file.put("isConsume", paid != null && paid.buyers.contains(me.id) ? 1 : 0);
            files.add(file);
        }
        json.put("dynamicFiles", files);
        return json;
    }

    private Reply post(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        if (me == null) return Reply.fail(0, "用户不存在");
        JSONArray sent = p.has("files") ? JSONArray.parseArray(p.str("files")) : new JSONArray();
        String content = p.str("content");
        if (content.isEmpty() && sent.isEmpty()) return Reply.fail(0, "请输入动态内容");
        if (sent.size() > 9) return Reply.fail(0, "最多9个文件");
        Post post = new Post(++lastPostId, me.id, content, p.str("address"));
        for (int i = 0; i < sent.size(); i++) {
            JSONObject f = sent.getJSONObject(i);
            String url = f.getString("fileUrl");
            if (url == null || url.isEmpty()) return Reply.fail(0, "文件地址为空");
            int gold = Math.max(0, f.getIntValue("gold"));
            JSONObject file = new JSONObject();
            file.put("t_id", server.gifts.addPostFile(me, gold).id);
            file.put("t_file_type", f.getIntValue("fileType"));
            file.put("t_file_url", url);
            file.put("t_gold", gold);
            file.put("t_is_private", gold > 0 ? 1 : 0);
            file.put("t_cover_img_url", f.getString("t_cover_img_url"));
            post.files.add(file);
        }
        posts.add(0, post);
        return Reply.ok("发布成功", null);
    }

    private Reply delete(Params p) {
        Post post = find(p.integer("dynamicId", 0));
        if (post == null) return Reply.fail(0, "动态不存在");
        if (post.author != p.integer("userId", 0)) return Reply.fail(0, "只能删除自己的动态");
        posts.remove(post);
        return Reply.ok(null);
    }

    private Reply like(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        Post post = find(p.integer("dynamicId", 0));
        if (me == null || post == null) return Reply.fail(0, "动态不存在");
        if (!post.likers.add(me.id)) return Reply.fail(0, "不能重复点赞");
        return Reply.ok(null);
    }

    private Reply comments(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        Post post = find(p.integer("dynamicId", 0));
        if (me == null || post == null) return Reply.fail(0, "动态不存在");
        int page = Math.max(1, p.integer("page", 1));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < post.comments.size() && data.size() < PAGE_SIZE; i++) {
            Comment c = post.comments.get(i);
            User u = server.users.get(c.user);
            JSONObject json = new JSONObject();
            json.put("comId", c.id);
            json.put("t_handImg", u.handImg);
            json.put("t_nickName", u.nickName);
            json.put("t_sex", u.sex);
            json.put("t_comment", c.text);
            json.put("t_create_time", c.time);
            json.put("comType", c.user == me.id || post.author == me.id ? 1 : 0);
            data.add(json);
        }
        JSONObject page_ = new JSONObject();
        page_.put("data", data);
        return Reply.ok(page_);
    }

    private Reply sendComment(Params p) {
        User me = server.users.get(p.integer("userId", 0));
        Post post = find(p.integer("dynamicId", 0));
        if (me == null || post == null) return Reply.fail(0, "动态不存在");
        if (!p.has("comment")) return Reply.fail(0, "请输入评论内容");
        post.comments.add(new Comment(++lastCommentId, me.id, p.str("comment")));
        return Reply.ok(null);
    }

    /** The commenter or the post's author may delete a comment. */
    private Reply deleteComment(Params p) {
        int userId = p.integer("userId", 0);
        int id = p.integer("commentId", 0);
        for (Post post : posts) {
            for (Comment c : post.comments) {
                if (c.id != id) continue;
                if (c.user != userId && post.author != userId) return Reply.fail(0, "无权删除");
                post.comments.remove(c);
                return Reply.ok(null);
            }
        }
        return Reply.fail(0, "评论不存在");
    }
}
