// Stands in for the app's backend (the server behind AppConfig.getBaseUrl(), which can't be had):
// a small HTTP server on loopback with in-memory data. It answers the app's endpoints in the app's
// own protocol, and relays what the storage and IM stand-ins need (uploaded files, messages,
// IM profiles).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

/**
 * The app posts form field "param": the request map as JSON, RSA-encrypted with this server's
 * public key (PKCS#1 blocks, concatenated, Base64). Answers are {m_istatus, m_strMessage,
 * m_object}. Paths are served at the root, so the app's base URL is {@link #getBaseUrl()}.
 *
 * <p>Endpoints live in a map from path to handler; each area registers its own (see AccountApi,
 * StartApi). Usage: {@code StubServer s = new StubServer(); s.start(0);} then hand
 * {@code s.getBaseUrl()} and {@code s.getPublicKey()} to the app.
 */
public class StubServer {

    /** One app endpoint: decoded request fields in, answer envelope out. */
    public interface Endpoint {
        Reply handle(Params p) throws Exception;
    }

    private static final int KEY_BITS = 1024;
    private static final String JSON_TYPE = "application/json;charset=UTF-8";

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final KeyPair keyPair;
    private HttpServer http;
    private ExecutorService executor;

    // Data shared by the areas. Every request runs under this server's lock.
    final Map<Integer, User> users = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final List<JSONObject> messages = new ArrayList<>();
    long lastSeq;
    /** IM profiles {user, nick, face} by user id. */
    private final Map<String, JSONObject> profiles = new HashMap<>();

    public final AccountApi accounts;
    public final StartApi start;
    public final ReportApi reports;
    public final GuildApplyApi guildApplications;
    public final WalletApi wallet;
    public final HomeApi home;
    public final ProfileApi profilePages;
    public final RoomSocket socket;
    public final PartyApi party;
    public final CallApi calls;
    public final SoupApi soup;
    public final GiftApi gifts;
    public final RankApi ranks;
    public final VideoApi videos;
    public final MansionApi mansions;
    public final FollowApi follows;
    public final LedgerApi ledger;
    public final ActiveApi actives;
    public final MessageApi messaging;
    public final MineApi mine;
    public final LoveApi love;
    public final InviteApi invites;
    public final TravelApi travel;
    public final VerifyApi verify;
    public final RainbowApi rainbow;
    public final CourseApi courses;
    public final RtcApi rtc;
    public final MentorApi mentors;
    public final ChargeSetupApi chargeSetups;

    public StubServer() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(KEY_BITS);
            keyPair = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        accounts = new AccountApi(this);
        start = new StartApi(this);
        reports = new ReportApi(this);
        guildApplications = new GuildApplyApi(this);
        wallet = new WalletApi(this);
        home = new HomeApi(this);
        profilePages = new ProfileApi(this);
        socket = new RoomSocket(this);
        party = new PartyApi(this);
        calls = new CallApi(this);
        soup = new SoupApi(this);
        gifts = new GiftApi(this);
        ranks = new RankApi(this);
        videos = new VideoApi(this);
        mansions = new MansionApi(this);
        follows = new FollowApi(this);
        ledger = new LedgerApi(this);
        actives = new ActiveApi(this);
        messaging = new MessageApi(this);
        mine = new MineApi(this);
        love = new LoveApi(this);
        invites = new InviteApi(this);
        travel = new TravelApi(this);
        verify = new VerifyApi(this);
        rainbow = new RainbowApi(this);
        courses = new CourseApi(this);
        rtc = new RtcApi(this);
        mentors = new MentorApi(this);
        chargeSetups = new ChargeSetupApi(this);
    }

    /** Registers an app endpoint; path as the app calls it after the base URL, e.g. "app/login.html". */
    public void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Binds 127.0.0.1 on the given port (0 = a free one) and starts serving. */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        socket.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            socket.stop();
            executor.shutdownNow();
            http = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The app's base URL for this server, e.g. "http://127.0.0.1:41234/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Public key, Base64 of its X.509 encoding, for the app's request encryption. */
    public String getPublicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    // ---- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Endpoint endpoint = endpoints.get(path);
            if (endpoint != null) {
                Params params = decode(ex);
                Reply reply;
                String json;
                synchronized (this) {
                    reply = staleSession(params);
                    if (reply == null) {
                        reply = endpoint.handle(params);
                    }
                    json = reply.body == null ? reply.toJson().toJSONString() : null;
                }
                if (json != null) {
                    send(ex, 200, JSON_TYPE, json.getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, reply.contentType, reply.body);
                }
            } else if (path.startsWith("stub/files/")) {
                serveFile(ex, path.substring("stub/files/".length()));
            } else if (path.equals("stub/im/send") && "POST".equals(ex.getRequestMethod())) {
                sendJson(ex, 200, relaySend(JSON.parseObject(new String(readBody(ex), StandardCharsets.UTF_8))));
            } else if (path.equals("stub/im/poll")) {
                Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
                long after = query.containsKey("after") ? Long.parseLong(query.get("after")) : 0;
                sendJson(ex, 200, relayPoll(query.get("user"), after));
            } else if (path.equals("stub/im/profile") && "POST".equals(ex.getRequestMethod())) {
                sendJson(ex, 200, storeProfile(JSON.parseObject(new String(readBody(ex), StandardCharsets.UTF_8))));
            } else if (path.equals("stub/im/profiles")) {
                Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
                sendJson(ex, 200, findProfiles(query.get("users")));
            } else {
                sendJson(ex, 404, Reply.fail(404, "no such endpoint: " + path).toJson());
            }
        } catch (BadRequest e) {
            sendJson(ex, 400, Reply.fail(0, e.getMessage()).toJson());
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, Reply.fail(0, String.valueOf(e)).toJson());
        } finally {
            ex.close();
        }
    }

    /**
     * A request signed with a session that has ended (signed out, or signed in again since) is
     * refused with -1020, on which the app logs out.
     */
    private Reply staleSession(Params p) {
        User user = users.get(p.integer("tokenId", 0));
        if (user == null || !p.has("admin-auth") || p.str("admin-auth").equals("Bearer " + user.accessToken)) {
            return null;
        }
        return Reply.fail(-1020, "登录已失效");
    }

    /** Whether the request carries the user's current session (the app's admin-auth field). */
    boolean signedIn(User user, Params p) {
        return !user.accessToken.isEmpty() && p.str("admin-auth").equals("Bearer " + user.accessToken);
    }

    /** Query and form fields, with "param" (encrypted or plain JSON) opened into its fields. */
    private Params decode(HttpExchange ex) throws IOException {
        Map<String, Object> fields = new HashMap<>(parseForm(ex.getRequestURI().getRawQuery()));
        if ("POST".equals(ex.getRequestMethod())) {
            fields.putAll(parseForm(new String(readBody(ex), StandardCharsets.UTF_8)));
        }
        Object param = fields.remove("param");
        if (param != null && !param.toString().isEmpty()) {
            String text = param.toString().trim();
            String json = text.startsWith("{") ? text : decrypt(text);
            fields.putAll(JSON.parseObject(json));
        }
        return new Params(fields);
    }

    private String decrypt(String base64) {
        try {
            byte[] data = Base64.getDecoder().decode(base64);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            int block = KEY_BITS / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += block) {
                out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new BadRequest("cannot decrypt param: " + e);
        }
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int code, JSONObject json) throws IOException {
        send(ex, code, JSON_TYPE, json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---- storage stand-in: PUT stores a file under its key, GET serves it

    private void serveFile(HttpExchange ex, String key) throws IOException {
        if ("PUT".equals(ex.getRequestMethod())) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null) type = URLConnection.guessContentTypeFromName(key);
            StoredFile file = new StoredFile(readBody(ex), type != null ? type : "application/octet-stream");
            synchronized (this) {
                files.put(key, file);
            }
            JSONObject answer = new JSONObject();
            answer.put("url", getBaseUrl() + "stub/files/" + key);
            sendJson(ex, 200, answer);
        } else {
            StoredFile file;
            synchronized (this) {
                file = files.get(key);
            }
            if (file == null) {
                sendJson(ex, 404, Reply.fail(404, "no such file: " + key).toJson());
            } else {
                send(ex, 200, file.contentType, file.bytes);
            }
        }
    }

    /** Whether the URL is one this store answered for a file it holds. */
    public synchronized boolean hasFile(String url) {
        String prefix = getBaseUrl() + "stub/files/";
        return url.startsWith(prefix) && files.containsKey(url.substring(prefix.length()));
    }

    private static final class StoredFile {
        final byte[] bytes;
        final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    // ---- IM relay: messages between users and to a room's members, each numbered in arrival order

    private synchronized JSONObject relaySend(JSONObject in) {
        JSONObject message = new JSONObject();
        message.put("seq", ++lastSeq);
        for (String key : new String[]{"from", "to", "group", "type", "text", "data", "time"}) {
            message.put(key, in.get(key));
        }
        JSONObject profile = profiles.get(in.getString("from"));
        message.put("nick", profile == null ? "" : profile.getString("nick"));
        if (in.getBooleanValue("group")) {
            message.put("members", groupMembers(in.getString("to"), in.getString("from")));
        }
        messages.add(message);
        JSONObject answer = new JSONObject();
        answer.put("seq", lastSeq);
        return answer;
    }

    /**
     * The IM ids of the members of the mansion or party room that a group id names, but the
     * sender's: the group's members when the message was sent.
     */
    private List<String> groupMembers(String group, String from) {
        int id = Integer.parseInt(group);
        MansionApi.Room mansion = mansions.room(id);
        PartyApi.Room party = mansion == null ? this.party.room(id) : null;
        List<String> members = new ArrayList<>();
        for (int memberId : mansion != null ? mansion.members : party != null ? party.members : Collections.<Integer>emptySet()) {
            User member = users.get(memberId);
            if (member != null && !String.valueOf(member.idCard).equals(from)) {
                members.add(String.valueOf(member.idCard));
            }
        }
        return members;
    }

    /** Messages to the user, or to a group that held the user, with a sequence number above after. */
    private synchronized JSONObject relayPoll(String user, long after) {
        JSONArray list = new JSONArray();
        for (JSONObject m : messages) {
            boolean group = m.getBooleanValue("group");
            if (m.getLongValue("seq") > after && (group ? m.getJSONArray("members").contains(user) : String.valueOf(m.get("to")).equals(user))) {
                list.add(m);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("messages", list);
        return answer;
    }

    // ---- IM profiles: each user's nickname and avatar, readable by all

    /** Stores {user, nick, face}; a field left out keeps its stored value. Answers the stored profile. */
    private synchronized JSONObject storeProfile(JSONObject in) {
        String user = in == null ? null : in.getString("user");
        if (user == null || user.isEmpty()) {
            throw new BadRequest("user is missing");
        }
        // A new object each time: answers already handed out are written outside the lock.
        JSONObject old = profiles.get(user);
        JSONObject profile = new JSONObject();
        profile.put("user", user);
        for (String key : new String[]{"nick", "face"}) {
            String value = in.get(key) != null ? in.getString(key) : old != null ? old.getString(key) : "";
            profile.put(key, value);
        }
        profiles.put(user, profile);
        return profile;
    }

    /** Profiles of the comma-separated users, in the asked order; one that stored none has an empty nick and face. */
    private synchronized JSONObject findProfiles(String users) {
        JSONArray list = new JSONArray();
        if (users != null) {
            for (String user : users.split(",")) {
                JSONObject profile = profiles.get(user.trim());
                if (profile == null) {
                    profile = new JSONObject();
                    profile.put("user", user.trim());
                    profile.put("nick", "");
                    profile.put("face", "");
                }
                list.add(profile);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("profiles", list);
        return answer;
    }

    // ---- request and answer types

    /** The request's fields, read leniently as the app sends numbers both as text and as numbers. */
    public static final class Params {
        private final Map<String, Object> fields;

        Params(Map<String, Object> fields) {
            this.fields = fields;
        }

        public String str(String key) {
            Object v = fields.get(key);
            return v == null ? "" : v.toString().trim();
        }

        public boolean has(String key) {
            return !str(key).isEmpty();
        }

        public int integer(String key, int fallback) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** The answer envelope {m_istatus, m_strMessage, m_object}, or raw bytes (e.g. an image). */
    public static final class Reply {
        final int status;
        final String message;
        final Object object;
        String contentType;
        byte[] body;

        private Reply(int status, String message, Object object) {
            this.status = status;
            this.message = message;
            this.object = object;
        }

        public static Reply ok(String message, Object object) {
            return new Reply(1, message, object);
        }

        public static Reply ok(Object object) {
            return new Reply(1, "success", object);
        }

        public static Reply fail(int status, String message) {
            return new Reply(status, message, null);
        }

        public static Reply raw(String contentType, byte[] body) {
            Reply reply = new Reply(1, "", null);
            reply.contentType = contentType;
            reply.body = body;
            return reply;
        }

        JSONObject toJson() {
            JSONObject json = new JSONObject();
            json.put("m_istatus", status);
            json.put("m_strMessage", message);
            if (object != null) json.put("m_object", object);
            return json;
        }
    }

    private static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }
}
