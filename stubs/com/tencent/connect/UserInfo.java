// Stand-in for QQ connect (com.tencent.connect.UserInfo): reads the signed-in user's QQ profile.
// The profile is the one of the stand-in setting; with none set, or with no signed-in session,
// the listener gets onError.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {

    private static volatile JSONObject standInProfile;

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Stand-in setting: the QQ profile JSON (e.g. nickname, figureurl_qq_2, figureurl_2, city)
     * that getUserInfo answers for a signed-in session.
     */
    public static void setStandInProfile(JSONObject profile) {
        standInProfile = profile;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject profile = standInProfile;
        final boolean signedIn = token != null && !TextUtils.isEmpty(token.getOpenId())
                && !TextUtils.isEmpty(token.getAccessToken());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!signedIn) {
                    listener.onError(new UiError(-1, "not signed in", null));
                } else if (profile == null) {
                    listener.onError(new UiError(-1, "no profile", null));
                } else {
                    listener.onComplete(profile);
                }
            }
        });
    }
}
