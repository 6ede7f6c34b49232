// Stand-in for JVerification (cn.jiguang.verifysdk), a carrier one-click sign-in service that
// can't be had here. There is no carrier and no auth page: loginAuth answers through the same
// VerifyListener with the token that the stand-in setting holds (code 6000), or with a failure
// when none is set.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class JVerificationInterface {

    /** Code the callers treat as success; content is then the login token. */
    static final int CODE_LOGIN_SUCCESS = 6000;
    /** Code the callers treat as "this device can't get the phone number". */
    static final int CODE_LOGIN_FAILED = 6001;

    private static volatile String standInToken;

    private JVerificationInterface() {
    }

    /**
     * Stand-in setting: the token the carrier hands out for this device's number. With null (the
     * default) one-click sign-in is unavailable and loginAuth fails.
     */
    public static void setStandInToken(String token) {
        standInToken = token;
    }

    /** One-click sign-in works only where a carrier token is to be had. */
    public static boolean checkVerifyEnable(Context context) {
        return standInToken != null;
    }

    /** No pre-login result is kept, so there is nothing to clear. */
    public static void clearPreLoginCache() {
    }

    /** There is no auth page to style; the config is accepted and not used. */
    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    /**
     * Answers on the main thread, as the callers update views from the listener.
     */
    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        final String token = standInToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject detail = new JSONObject();
                if (token != null) {
                    put(detail, "operator", "stand-in");
                    listener.onResult(CODE_LOGIN_SUCCESS, token, "stand-in", detail);
                } else {
                    put(detail, "reason", "no phone number token on this device");
                    listener.onResult(CODE_LOGIN_FAILED, "no phone number token on this device", "", detail);
                }
            }
        });
    }

    /** No auth page is ever shown, so there is nothing to close. */
    public static void dismissLoginAuthActivity() {
    }

    /** No auth page is ever shown; the callback is not called. */
    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
    }

    private static void put(JSONObject object, String key, String value) {
        try {
            object.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
