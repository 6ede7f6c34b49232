// Part of the stand-in for the app's backend: verification of the account (binding a phone from the
// verification centre, real name, video) and the anchor application, each kept under review until
// a reviewer approves it (here only a test's own call), in memory.
package stubserver;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * Review states of real name and video as the verification centre reads them: 0 none, 1 under
 * review, 2 verified. The anchor application as getCertificationInfo answers it: -1 none, 0 under
 * review, 1 passed. Files sent along must be ones the server's file store holds.
 */
public class VerifyApi {

    public static final int NONE = 0, REVIEWING = 1, VERIFIED = 2;
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    /** One user's verification. */
    public static final class Record {
        public int identity;
        public String realName = "";
        public String idCard = "";
        public int video;
        public String videoUrl = "";
        public String coverUrl = "";
        public int anchor = -1;
        public String anchorPhoto = "";
        public String anchorWeChat = "";
        public String anchorVideo = "";
    }

    private final StubServer server;
    private final Map<Integer, Record> records = new HashMap<>();

    VerifyApi(StubServer server) {
        this.server = server;
        server.route("app/bindPhone.html", this::bindPhone);
        server.route("app/applyIdentity.html", this::identity);
        server.route("app/applyVideoVerify.html", this::video);
        server.route("app/applyVerify.html", this::anchor);
    }

    /** The user's verification (a new, empty one at first). */
    public Record record(int userId) {
        synchronized (server) {
            return records.computeIfAbsent(userId, id -> new Record());
        }
    }

    /** The reviewer passes the user's real name under review. */
    public void approveIdentity(int userId) {
        synchronized (server) {
            if (record(userId).identity != REVIEWING) throw new IllegalStateException("no real name under review");
            record(userId).identity = VERIFIED;
        }
    }

    /** The reviewer passes the user's video under review. */
    public void approveVideo(int userId) {
        synchronized (server) {
            if (record(userId).video != REVIEWING) throw new IllegalStateException("no video under review");
            record(userId).video = VERIFIED;
        }
    }

    /** The reviewer passes the anchor application under review: the user becomes an anchor. */
    public void approveAnchor(int userId) {
        synchronized (server) {
            if (record(userId).anchor != 0) throw new IllegalStateException("no application under review");
            record(userId).anchor = 1;
            server.users.get(userId).role = 1;
        }
    }

    private User signedIn(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        return user != null && server.signedIn(user, p) ? user : null;
    }

    /** Binds a phone to this account only: the SMS code sent to it must match, and no other account may hold it. */
    private Reply bindPhone(Params p) {
        User user = signedIn(p);
        if (user == null) return Reply.fail(0, "请先登录");
        String phone = p.str("phone");
        if (!phone.matches("1\\d{10}")) return Reply.fail(0, "手机号格式不正确");
        if (!user.phone.isEmpty()) return Reply.fail(0, "已绑定手机号");
        User holder = server.accounts.userByPhone(phone);
        if (holder != null && holder != user) return Reply.fail(0, "该手机号已绑定其他账号");
        if (!server.accounts.takeSmsCode(phone, p.str("smsCode"))) return Reply.fail(0, "验证码错误");
        user.phone = phone;
        return Reply.ok("绑定成功", null);
    }

    /** 18 characters: 17 digits and the check character of GB 11643. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        return ID_CHECK.charAt(sum % 11) == id.charAt(17);
    }

    private Reply identity(Params p) {
        User user = signedIn(p);
        if (user == null) return Reply.fail(0, "请先登录");
        String name = p.str("t_real_name");
        String id = p.str("t_idcard").toUpperCase();
        if (name.isEmpty()) return Reply.fail(0, "请输入真实姓名");
        if (!validIdCard(id)) return Reply.fail(0, "身份证号不正确");
        synchronized (server) {
            Record record = record(user.id);
            if (record.identity != NONE) return Reply.fail(0, "已提交实名认证");
            for (Map.Entry<Integer, Record> other : records.entrySet()) {
                if (other.getKey() != user.id && other.getValue().identity != NONE && other.getValue().idCard.equals(id)) {
                    return Reply.fail(0, "该身份证已被其他账号认证");
                }
            }
            record.realName = name;
            record.idCard = id;
            record.identity = REVIEWING;
        }
        return Reply.ok("提交成功，请等待审核", null);
    }

    private Reply video(Params p) {
        User user = signedIn(p);
        if (user == null) return Reply.fail(0, "请先登录");
        if (!server.hasFile(p.str("t_video_url")) || !server.hasFile(p.str("t_cover_img"))) return Reply.fail(0, "视频上传失败");
        synchronized (server) {
            Record record = record(user.id);
            if (record.video != NONE) return Reply.fail(0, "已提交视频认证");
            record.videoUrl = p.str("t_video_url");
            record.coverUrl = p.str("t_cover_img");
            record.video = REVIEWING;
        }
        return Reply.ok("提交成功，请等待审核", null);
    }

    /**
     * The anchor application in two steps: t_type 0 my photo and WeChat id, then t_type 1 the
     * video, which puts the application under review. Men may not apply.
     */
    private Reply anchor(Params p) {
        User user = signedIn(p);
        if (user == null) return Reply.fail(0, "请先登录");
        if (user.sex == 1) return Reply.fail(0, "男用户暂不能申请");
        synchronized (server) {
            Record record = record(user.id);
            if (record.anchor == 0 || record.anchor == 1) return Reply.fail(0, "已提交主播申请");
            if (p.integer("t_type", -1) == 0) {
                if (!server.hasFile(p.str("t_user_photo"))) return Reply.fail(0, "照片上传失败");
                if (p.str("t_weixin").isEmpty()) return Reply.fail(0, "请输入微信号");
                record.anchorPhoto = p.str("t_user_photo");
                record.anchorWeChat = p.str("t_weixin");
                return Reply.ok("提交成功", null);
            }
            if (p.integer("t_type", -1) != 1) return Reply.fail(0, "参数错误");
            if (record.anchorPhoto.isEmpty()) return Reply.fail(0, "请先上传照片");
            if (!server.hasFile(p.str("t_user_video"))) return Reply.fail(0, "视频上传失败");
            record.anchorVideo = p.str("t_user_video");
            record.anchor = 0;
        }
        return Reply.ok("提交成功", null);
    }
}
