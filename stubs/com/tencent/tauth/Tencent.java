// Stand-in for QQ connect (com.tencent.tauth.Tencent), a sign-in service that can't be had here
// (QQ is not on this machine). login answers through the same IUiListener: with the account of
// the stand-in setting ({openid, access_token, expires_in}), or with onError when none is set.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static volatile String[] standInLogin;

    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * Stand-in setting: the QQ account that signs in (openid, access token and its lifetime in
     * seconds). A null openId (the default) makes every login fail.
     */
    public static void setStandInLogin(String openId, String accessToken, String expiresIn) {
        standInLogin = openId == null ? null : new String[]{openId, accessToken, expiresIn};
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Answers on the main thread, as QQ's own answer would come back to the activity. */
    public void login(Activity activity, String scope, final IUiListener listener) {
        final String[] account = standInLogin;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onError(new UiError(-1, "QQ is not available", "no QQ account signed in"));
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("openid", account[0]);
                    response.put("access_token", account[1]);
                    response.put("expires_in", account[2]);
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                    return;
                }
                listener.onComplete(response);
            }
        });
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAt = 0;
    }

    /** A session is valid while a token is set and its lifetime has not run out. */
    public boolean isSessionValid() {
        return accessToken != null && SystemClock.elapsedRealtime() < expiresAt;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn is the token's lifetime in seconds, as login hands it out. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        this.expiresAt = SystemClock.elapsedRealtime() + seconds * 1000L;
    }

    public QQToken getQQToken() {
        return new QQToken(appId, openId, accessToken);
    }

    /** login answers directly, never through an activity result, so there is nothing to handle. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** See onActivityResultData: no result of QQ's ever reaches the activity. */
    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
