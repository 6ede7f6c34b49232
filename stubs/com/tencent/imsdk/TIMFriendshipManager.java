// Stand-in for Tencent IM SDK (com.tencent.imsdk): user profiles. The profiles are kept by the stub
// server so every user can read them:
//   POST <base>stub/im/profile  {user, nick, face}  stores the user's profile (a field left out
//        keeps its stored value) and answers the stored profile {user, nick, face}
//   GET  <base>stub/im/profiles?users=<id>,<id>  ->  {"profiles":[{user, nick, face}]}
// A user who never stored a profile is answered with an empty nick and face. Profiles read or written here are
// cached (TIMMessage.getSenderNickname uses the cache); callbacks run on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import api.AppConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TIMFriendshipManager {
    private static final int ERR_NOT_LOGGED_IN = 6014;
    private static final int ERR_NETWORK = 6012;
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Last known profile per user id. */
    private final Map<String, TIMUserProfile> cache = new ConcurrentHashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /**
     * Stores the logged-in user's nickname and/or avatar, keyed by
     * TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK / TIM_PROFILE_TYPE_KEY_FACEURL.
     */
    public void modifySelfProfile(HashMap<String, Object> profile, final TIMCallBack callback) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            postError(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        JSONObject body = new JSONObject();
        body.put("user", user);
        if (profile != null) {
            Object nick = profile.get(TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK);
            Object face = profile.get(TIMUserProfile.TIM_PROFILE_TYPE_KEY_FACEURL);
            if (nick != null) {
                body.put("nick", nick.toString());
            }
            if (face != null) {
                body.put("face", face.toString());
            }
        }
        Request request = new Request.Builder()
                .url(AppConfig.getBaseUrl() + "stub/im/profile")
                .post(RequestBody.create(JSON_TYPE, body.toJSONString()))
                .build();
        exchange(request, callback, stored -> {
            if (stored != null) {
                remember(stored);
            }
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onSuccess();
                }
            });
        });
    }

    /**
     * Answers the profiles of the given users. Without forceUpdate the cache answers
     * when it holds every one of them; otherwise the server is asked.
     */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate,
                                final TIMValueCallBack<List<TIMUserProfile>> callback) {
        final List<String> ids = identifiers == null ? new ArrayList<>() : new ArrayList<>(identifiers);
        if (!forceUpdate || ids.isEmpty()) {
            final List<TIMUserProfile> cached = new ArrayList<>();
            for (String id : ids) {
                TIMUserProfile profile = id == null ? null : cache.get(id);
                if (profile != null) {
                    cached.add(profile);
                }
            }
            if (cached.size() == ids.size()) {
                postSuccess(callback, cached);
                return;
            }
        }
        String url;
        try {
            url = AppConfig.getBaseUrl() + "stub/im/profiles?users=" + URLEncoder.encode(TextUtils.join(",", ids), "UTF-8");
        } catch (IOException e) {
            postError(callback, ERR_NETWORK, String.valueOf(e.getMessage()));
            return;
        }
        Request request = new Request.Builder().url(url).get().build();
        exchange(request, callback, answer -> {
            JSONArray profiles = answer == null ? null : answer.getJSONArray("profiles");
            List<TIMUserProfile> result = new ArrayList<>();
            if (profiles != null) {
                for (int i = 0; i < profiles.size(); i++) {
                    JSONObject p = profiles.getJSONObject(i);
                    if (p != null && !TextUtils.isEmpty(p.getString("user"))) {
                        result.add(remember(p));
                    }
                }
            }
            postSuccess(callback, result);
        });
    }

    private interface Answer {
        void handle(JSONObject json);
    }

    /**
     * Sends the request; the answer's JSON goes to onAnswer on the worker thread, and a failed
     * exchange to the callback's onError on the main thread.
     */
    private void exchange(Request request, final Object callback, final Answer onAnswer) {
        TIMManager.getInstance().http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, ERR_NETWORK, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json;
                try (Response r = response) {
                    ResponseBody body = r.body();
                    if (!r.isSuccessful() || body == null) {
                        postError(callback, ERR_NETWORK, "server answered " + r.code());
                        return;
                    }
                    json = JSON.parseObject(body.string());
                } catch (Exception e) {
                    postError(callback, ERR_NETWORK, String.valueOf(e.getMessage()));
                    return;
                }
                onAnswer.handle(json);
            }
        });
    }

    /** The cached profile of a user, or null. */
    TIMUserProfile cachedProfile(String identifier) {
        return identifier == null ? null : cache.get(identifier);
    }

    private TIMUserProfile remember(JSONObject p) {
        TIMUserProfile profile = new TIMUserProfile(p.getString("user"), p.getString("nick"), p.getString("face"));
        cache.put(profile.getIdentifier(), profile);
        return profile;
    }

    private void postSuccess(final TIMValueCallBack<List<TIMUserProfile>> callback, final List<TIMUserProfile> result) {
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onSuccess(result);
            }
        });
    }

    private void postError(Object callback, int code, String desc) {
        TIMManager.getInstance().postError(callback, code, desc);
    }
}
