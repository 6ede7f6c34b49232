// Stand-in for Tencent IM SDK (com.tencent.imsdk): login state, conversations and message delivery.
// The IM service can't be had, so messages go through the stub server's relay over HTTP:
//   POST <base>stub/im/send  {from, to, group, type, text, data, time}
//   GET  <base>stub/im/poll?user=<id>&after=<seq>  ->  {"messages":[{seq, from, nick, to, group, type, text, data, time}]}
// type is "text" (text holds the text) or "custom" (data holds the payload as UTF-8 text); time is
// in milliseconds; nick is the nick that "from" had stored (see TIMFriendshipManager) when the relay
// took the message, empty if none. A message without group is a C2C message from "from" to the user
// "to"; with group true, "to" is a group id: the relay hands it to the group's other members, and it
// belongs to that group's conversation. While a user is logged in and a message listener is
// registered, a background thread polls once a second; listeners and send callbacks run on the main
// thread.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import api.AppConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TIMManager {
    private static final String TAG = "TIMManager";
    private static final int ERR_INVALID_PARAMETERS = 6017;
    private static final int ERR_NOT_LOGGED_IN = 6014;
    private static final int ERR_NETWORK = 6012;
    private static final long POLL_INTERVAL_MS = 1000;
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static final TIMManager instance = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    final OkHttpClient http = new OkHttpClient();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** Keyed by type and peer, e.g. "C2C:10023". Guarded by this. */
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();

    private TIMSdkConfig config;
    private String loginUser;
    /** Highest relay sequence number received for the logged-in user. */
    private long lastSeq;
    private Thread poller;

    public static TIMManager getInstance() {
        return instance;
    }

    public void init(Context context, TIMSdkConfig config) {
        this.config = config;
    }

    /** Records the current user; the relay needs no signature, so userSig is not checked. */
    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (TextUtils.isEmpty(identifier)) {
            postError(callback, ERR_INVALID_PARAMETERS, "identifier is empty");
            return;
        }
        synchronized (this) {
            if (!identifier.equals(loginUser)) {
                // Another user's conversations and position in the relay do not carry over.
                stopPolling();
                conversations.clear();
                lastSeq = 0;
                loginUser = identifier;
            }
        }
        updatePolling();
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public void logout(TIMCallBack callback) {
        synchronized (this) {
            stopPolling();
            loginUser = null;
            conversations.clear();
            lastSeq = 0;
        }
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        if (type == null || peer == null) {
            return null;
        }
        String key = type + ":" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** Newest last message first; conversations without messages come last. */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>(conversations.values());
        Collections.sort(list, (a, b) -> Long.compare(lastTime(b), lastTime(a)));
        return list;
    }

    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations.remove(type + ":" + peer) != null;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        updatePolling();
    }

    /** The poll thread ends by itself once no listener is left. */
    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    private static long lastTime(TIMConversation conversation) {
        TIMMessage last = conversation.getLastMsg();
        return last == null ? Long.MIN_VALUE : last.timestamp();
    }

    // ---- sending ----

    void send(final TIMConversation conversation, final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        final String from = getLoginUser();
        if (from == null) {
            postError(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (msg == null || msg.getElementCount() == 0) {
            postError(callback, ERR_INVALID_PARAMETERS, "message has no element");
            return;
        }
        // The relay carries one element per message: the first.
        TIMElem elem = msg.getElement(0);
        final long time = System.currentTimeMillis();
        JSONObject body = new JSONObject();
        body.put("from", from);
        body.put("to", conversation.getPeer());
        body.put("group", conversation.getType() == TIMConversationType.Group);
        body.put("time", time);
        if (elem instanceof TIMTextElem) {
            body.put("type", "text");
            body.put("text", ((TIMTextElem) elem).getText());
        } else if (elem instanceof TIMCustomElem) {
            body.put("type", "custom");
            body.put("data", new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8));
        } else {
            postError(callback, ERR_INVALID_PARAMETERS, "unsupported element " + elem.getType());
            return;
        }
        Request request = new Request.Builder()
                .url(AppConfig.getBaseUrl() + "stub/im/send")
                .post(RequestBody.create(JSON_TYPE, body.toJSONString()))
                .build();
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, ERR_NETWORK, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        postError(callback, ERR_NETWORK, "relay answered " + r.code());
                        return;
                    }
                }
                msg.setSender(from);
                msg.setTimestamp(time / 1000);
                conversation.onMessage(msg, false);
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onSuccess(msg);
                    }
                });
            }
        });
    }

    void postError(final Object callback, final int code, final String desc) {
        mainHandler.post(() -> {
            if (callback instanceof TIMCallBack) {
                ((TIMCallBack) callback).onError(code, desc);
            } else if (callback instanceof TIMValueCallBack) {
                ((TIMValueCallBack<?>) callback).onError(code, desc);
            }
        });
    }

    // ---- receiving ----

    private synchronized void updatePolling() {
        if (poller == null && loginUser != null && !listeners.isEmpty()) {
            poller = new Thread(this::pollLoop, "im-poll");
            poller.setDaemon(true);
            poller.start();
        }
    }

    /** Called holding the lock. */
    private void stopPolling() {
        if (poller != null) {
            poller.interrupt();
            poller = null;
        }
    }

    private void pollLoop() {
        while (true) {
            String user;
            long after;
            synchronized (this) {
                if (poller != Thread.currentThread()) {
                    return;
                }
                if (loginUser == null || listeners.isEmpty()) {
                    poller = null;
                    return;
                }
                user = loginUser;
                after = lastSeq;
            }
            try {
                pollOnce(user, after);
            } catch (Exception e) {
                Log.w(TAG, "poll failed: " + e);
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void pollOnce(final String user, long after) throws IOException {
        Request request = new Request.Builder()
                .url(AppConfig.getBaseUrl() + "stub/im/poll?user=" + URLEncoder.encode(user, "UTF-8") + "&after=" + after)
                .get()
                .build();
        String text;
        try (Response response = http.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return;
            }
            text = body.string();
        }
        JSONObject answer = JSON.parseObject(text);
        JSONArray messages = answer == null ? null : answer.getJSONArray("messages");
        if (messages == null || messages.isEmpty()) {
            return;
        }
        final List<JSONObject> received = new ArrayList<>();
        long maxSeq = after;
        for (int i = 0; i < messages.size(); i++) {
            JSONObject m = messages.getJSONObject(i);
            long seq = m.getLongValue("seq");
            if (seq > after) {
                received.add(m);
                maxSeq = Math.max(maxSeq, seq);
            }
        }
        synchronized (this) {
            // Dropped if the user logged out or changed while the request ran.
            if (poller != Thread.currentThread() || !user.equals(loginUser)) {
                return;
            }
            lastSeq = Math.max(lastSeq, maxSeq);
        }
        if (!received.isEmpty()) {
            mainHandler.post(() -> deliver(user, received));
        }
    }

    private void deliver(String user, List<JSONObject> received) {
        if (!user.equals(getLoginUser())) {
            return;
        }
        List<TIMMessage> msgs = new ArrayList<>();
        for (JSONObject m : received) {
            TIMMessage msg = toMessage(m);
            if (msg == null) {
                continue;
            }
            String from = m.getString("from");
            String to = m.getString("to");
            TIMConversation conversation = m.getBooleanValue("group")
                    ? getConversation(TIMConversationType.Group, to)
                    : getConversation(TIMConversationType.C2C, from);
            if (conversation == null) {
                continue;
            }
            conversation.onMessage(msg, true);
            msgs.add(msg);
        }
        if (msgs.isEmpty()) {
            return;
        }
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(msgs)) {
                break;
            }
        }
    }

    private static TIMMessage toMessage(JSONObject m) {
        TIMMessage msg = new TIMMessage();
        String type = m.getString("type");
        if ("text".equals(type)) {
            TIMTextElem elem = new TIMTextElem();
            String text = m.getString("text");
            elem.setText(text == null ? "" : text);
            msg.addElement(elem);
        } else if ("custom".equals(type)) {
            TIMCustomElem elem = new TIMCustomElem();
            String data = m.getString("data");
            elem.setData((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            msg.addElement(elem);
        } else {
            return null;
        }
        msg.setSender(m.getString("from"));
        msg.setSenderNick(m.getString("nick"));
        long time = m.getLongValue("time");
        msg.setTimestamp((time > 0 ? time : System.currentTimeMillis()) / 1000);
        return msg;
    }
}
