// Part of the stand-in for the app's backend: sign-in and account endpoints (captcha, SMS code,
// register, the logins, reset password, logout, user centre, profile, device info).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * Codes are issued per phone and checked: the image code must be right before an SMS code is
 * sent, and an SMS code is used up by the register, login or reset it passes. The test hooks
 * ({@link #captchaCode}, {@link #smsCode}, {@link #issueVerifyToken}, {@link #issueWeChatCode})
 * stand for what a user would read off the image or phone, and for the one-click and WeChat
 * services that vouch for a phone or an account.
 */
public class AccountApi {

    private final StubServer server;
    private final Random random = new Random();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> verifyTokens = new HashMap<>();
    private final Map<String, String> weChatCodes = new HashMap<>();
    private final Map<Integer, String> labels = new LinkedHashMap<>();
    int lastUserId;

    AccountApi(StubServer server) {
        this.server = server;
        String[] names = {"阳光", "幽默", "温柔", "运动", "旅行", "音乐", "美食", "电影"};
        for (int i = 0; i < names.length; i++) labels.put(i + 1, names[i]);

        server.route("app/getCaptcha.html", this::captcha);
        server.route("app/getImageCode.html", this::captcha);
        server.route("app/imageCodeVerify.html", this::verifyCaptcha);
        server.route("app/verifyImageCode.html", this::verifyCaptcha);
        server.route("app/smsSend.html", this::sendSms);
        server.route("app/sendSms.html", this::sendSms);
        server.route("app/register.html", this::register);
        server.route("app/login.html", this::passwordLogin);
        server.route("app/loginBySms.html", this::smsLogin);
        server.route("app/resetPassword.html", this::resetPassword);
        server.route("app/verifyToken.html", this::verifyToken);
        server.route("app/phoneLogin.html", this::phoneLogin);
        server.route("app/weixinLogin.html", this::weChatLogin);
        server.route("app/qqLogin.html", this::qqLogin);
        server.route("app/logout.html", this::logout);
        server.route("app/uploadDeviceInfo.html", this::deviceInfo);
        server.route("app/getUserCenter.html", this::userCenter);
        server.route("app/userCenter.html", this::userCenter);
        server.route("app/getUserInfo.html", this::userInfo);
        server.route("app/updateUserInfo.html", this::updateUserInfo);
    }

    // ---- test hooks

    /** The code the last captcha image for this phone shows, or null. */
    public String captchaCode(String phone) {
        synchronized (server) {
            return captchas.get(phone);
        }
    }

    /** The SMS code last sent to this phone and not used yet, or null. */
    public String smsCode(String phone) {
        synchronized (server) {
            return smsCodes.get(phone);
        }
    }

    /** A one-click sign-in token standing for this phone, as the operator's service would give. */
    public String issueVerifyToken(String phone) {
        synchronized (server) {
            String token = UUID.randomUUID().toString();
            verifyTokens.put(token, phone);
            return token;
        }
    }

    /** A WeChat auth code standing for this WeChat account, as WeChat would give. */
    public String issueWeChatCode(String account) {
        synchronized (server) {
            String code = Integer.toHexString(random.nextInt()) + Long.toHexString(System.nanoTime());
            weChatCodes.put(code, account);
            return code;
        }
    }

    /** The name of a profile label by its id, or null. */
    String labelName(int id) {
        return labels.get(id);
    }

    public User userByPhone(String phone) {
        synchronized (server) {
            return findUser("phone", phone);
        }
    }

    // ---- codes

    /** A new 4-digit image code for the phone, drawn as a PNG. */
    private Reply captcha(Params p) throws IOException {
        String phone = p.str("phone");
        if (phone.isEmpty()) return Reply.fail(0, "手机号不能为空");
        String code = digits(4);
        captchas.put(phone, code);
        return Reply.raw("image/png", drawDigits(code));
    }

    private Reply verifyCaptcha(Params p) {
        if (!captchaMatches(p)) return Reply.fail(0, "图片验证码错误");
        return Reply.ok("验证成功", null);
    }

    /** Needs the image code again; it is used up here and a 6-digit SMS code takes its place. */
    private Reply sendSms(Params p) {
        String phone = p.str("phone");
        if (!phone.matches("1\\d{10}")) return Reply.fail(0, "手机号格式不正确");
        if (!captchaMatches(p)) return Reply.fail(0, "图片验证码错误");
        captchas.remove(phone);
        smsCodes.put(phone, digits(6));
        return Reply.ok("验证码发送成功", null);
    }

    private boolean captchaMatches(Params p) {
        String expected = captchas.get(p.str("phone"));
        return expected != null && expected.equals(p.str("verifyCode"));
    }

    /** Checks and uses up the SMS code sent to the phone. */
    boolean takeSmsCode(String phone, String code) {
        String expected = smsCodes.get(phone);
        if (expected == null || !expected.equals(code)) return false;
        smsCodes.remove(phone);
        return true;
    }

    // ---- register, logins, reset

    private Reply register(Params p) {
        String phone = p.str("phone");
        String password = p.str("password");
        if (findUser("phone", phone) != null) return Reply.fail(0, "该手机号已注册");
        if (password.length() < 6 || password.length() > 16) return Reply.fail(0, "密码长度为6-16位");
        if (!takeSmsCode(phone, p.str("smsCode"))) return Reply.fail(0, "验证码错误");
        User user = newUser();
        user.phone = phone;
        user.password = password;
        user.device = device(p);
        if (server.users.containsKey(p.integer("shareUserId", 0))) user.inviter = p.integer("shareUserId", 0);
        return Reply.ok("注册成功", user.toLoginJson());
    }

    private Reply passwordLogin(Params p) {
        User user = findUser("phone", p.str("phone"));
        if (user == null || user.password.isEmpty() || !user.password.equals(p.str("password"))) {
            return Reply.fail(0, "手机号或密码错误");
        }
        return signIn(user, p);
    }

    /** Signs in by phone; a phone seen for the first time gets a new account. */
    private Reply smsLogin(Params p) {
        String phone = p.str("phone");
        if (!takeSmsCode(phone, p.str("smsCode"))) return Reply.fail(0, "验证码错误");
        User user = findUser("phone", phone);
        if (user == null) {
            user = newUser();
            user.phone = phone;
        }
        return signIn(user, p);
    }

    private Reply resetPassword(Params p) {
        String phone = p.str("phone");
        String password = p.str("password");
        User user = findUser("phone", phone);
        if (user == null) return Reply.fail(0, "该手机号未注册");
        if (password.length() < 6 || password.length() > 16) return Reply.fail(0, "密码长度为6-16位");
        if (!takeSmsCode(phone, p.str("smsCode"))) return Reply.fail(0, "验证码错误");
        user.password = password;
        return Reply.ok("密码设置成功", null);
    }

    /** One-click sign-in: the token is used up and answers the phone it stands for. */
    private Reply verifyToken(Params p) {
        String phone = verifyTokens.remove(p.str("token"));
        if (phone == null) return Reply.fail(0, "一键登录校验失败");
        JSONObject answer = new JSONObject();
        answer.put("phone", phone);
        return Reply.ok(answer);
    }

    /**
     * Signs in the account of a vouched phone. A signed-in user without a phone (userId) gets
     * the phone bound; otherwise a new phone gets a new account. An SMS code sent along (phone
     * binding) must be the one sent to the phone.
     */
    private Reply phoneLogin(Params p) {
        String phone = p.str("phone");
        if (!phone.matches("1\\d{10}")) return Reply.fail(0, "手机号格式不正确");
        if (p.has("smsCode") && !takeSmsCode(phone, p.str("smsCode"))) return Reply.fail(0, "验证码错误");
        User user = findUser("phone", phone);
        if (user == null) {
            User current = server.users.get(p.integer("userId", 0));
            user = current != null && current.phone.isEmpty() ? current : newUser();
            user.phone = phone;
        }
        return signIn(user, p);
    }

    private Reply weChatLogin(Params p) {
        String account = weChatCodes.remove(p.str("weixinCode"));
        if (account == null) return Reply.fail(0, "微信授权失败");
        User user = findUser("weChat", account);
        if (user == null) {
            user = newUser();
            user.weChatAccount = account;
        }
        return signIn(user, p);
    }

    /** The WeChat account a sign-in code stands for (the code is used up), or null. */
    String takeWeChatCode(String code) {
        return weChatCodes.remove(code);
    }

    /** The user of that QQ or WeChat account, or null. */
    User userOf(String by, String account) {
        return findUser(by, account);
    }

    private Reply qqLogin(Params p) {
        String openId = p.str("openId");
        if (openId.isEmpty()) return Reply.fail(0, "QQ授权失败");
        User user = findUser("qq", openId);
        if (user == null) {
            user = newUser();
            user.qqOpenId = openId;
            if (p.has("nickName")) user.nickName = p.str("nickName");
            user.handImg = p.str("handImg");
            user.city = p.str("city");
        }
        return signIn(user, p);
    }

    private Reply signIn(User user, Params p) {
        user.signIn();
        user.device = device(p);
        return Reply.ok("登录成功", user.toLoginJson());
    }

    private Reply logout(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        user.signOut();
        return Reply.ok("退出成功", null);
    }

    // ---- user centre, profile, device

    /** Stores the device and answers the app socket's address in data. */
    private Reply deviceInfo(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        user.device = device(p);
        JSONObject answer = new JSONObject();
        answer.put("data", server.socket.address());
        return Reply.ok(answer);
    }

    private Reply userCenter(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        return Reply.ok(server.mine.center(user));
    }

    /** useType 1 answers the tags a profile can choose from; otherwise the user's own data. */
    private Reply userInfo(Params p) {
        if (p.integer("useType", 0) == 1) {
            JSONArray list = new JSONArray();
            for (Map.Entry<Integer, String> label : labels.entrySet()) {
                JSONObject item = new JSONObject();
                item.put("t_id", label.getKey());
                item.put("t_label_name", label.getValue());
                list.add(item);
            }
            return Reply.ok(list);
        }
        return userCenter(p);
    }

    /** Changes the fields sent (profile form, gender choice); empty ones are left as they were. */
    private Reply updateUserInfo(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        if (p.has("t_nickName")) user.nickName = p.str("t_nickName");
        if (p.has("t_handImg")) user.handImg = p.str("t_handImg");
        if (p.has("t_city")) user.city = p.str("t_city");
        if (p.has("t_autograph")) user.autograph = p.str("t_autograph");
        if (p.has("t_vocation")) user.vocation = p.str("t_vocation");
        if (p.has("t_age")) user.age = leadingNumber(p.str("t_age"));
        if (p.has("t_height")) user.height = leadingNumber(p.str("t_height"));
        if (p.has("lables")) user.labels = p.str("lables");
        if (p.has("t_sex")) user.sex = p.integer("t_sex", user.sex);
        return Reply.ok("修改成功", user.toLoginJson());
    }

    // ---- helpers

    private User newUser() {
        User user = new User(++lastUserId);
        server.users.put(user.id, user);
        return user;
    }

    private User findUser(String by, String value) {
        if (value == null || value.isEmpty()) return null;
        for (User user : server.users.values()) {
            String key = by.equals("phone") ? user.phone : by.equals("qq") ? user.qqOpenId : user.weChatAccount;
            if (value.equals(key)) return user;
        }
        return null;
    }

    private static JSONObject device(Params p) {
        JSONObject device = new JSONObject();
        for (String key : new String[]{"system", "core", "model", "ip", "deviceNumber", "t_phone_type", "t_system_version"}) {
            if (p.has(key)) device.put(key, p.str(key));
        }
        return device;
    }

    private static int leadingNumber(String text) {
        String digits = text.replaceAll("^\\D*(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) code.append(random.nextInt(10));
        return code.toString();
    }

    /** Draws the digits as seven-segment figures (no fonts needed) into a PNG. */
    private static byte[] drawDigits(String code) throws IOException {
        // segments a..g of each digit 0-9
        String[] segments = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};
        BufferedImage image = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int x = 6 + i * 24;
            int y = 5;
            for (char s : segments[code.charAt(i) - '0'].toCharArray()) {
                switch (s) {
                    case 'a': g.fillRect(x + 2, y, 12, 3); break;
                    case 'b': g.fillRect(x + 14, y + 2, 3, 13); break;
                    case 'c': g.fillRect(x + 14, y + 17, 3, 13); break;
                    case 'd': g.fillRect(x + 2, y + 29, 12, 3); break;
                    case 'e': g.fillRect(x - 1, y + 17, 3, 13); break;
                    case 'f': g.fillRect(x - 1, y + 2, 3, 13); break;
                    default: g.fillRect(x + 2, y + 14, 12, 3); break;
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
