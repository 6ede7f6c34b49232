/*
 * Static accessors for values kept in SharedPreferences, each group in its own private file: mute,
 * shared user id, city and coordinates, share link and image, alert vibrate and sound, login
 * profile, and the young-mode flag and password. Missing keys fall back to a fixed default, with
 * getToken the one getter that returns null. Every setter commits through apply(), which updates
 * the in-memory values at once and writes to disk in the background. getLoginUser and
 * saveLoginUser mirror each other over the login file, and both may hand t_token to AppManager
 * through setDeviceId.
 */
package app.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.ChatUserInfo;

import app.util.EmptyUtil;

/**
 * SharedPreferences 存取辅助类
 */
public class PrefsHelper {

    /**
     * File name for the login profile; its keys are written by saveLoginUser and the single-field
     * setters below.
     */
    private static final String PREFERENCE_LOGIN = "login";  //保存登录

    /**
     * Each constant names a separate preferences file, not a key; the keys themselves are literals
     * inside the methods.
     */
    private static final String MUTE_PREFERENCE = "mute";
    private static final String SHARE_USER_ID_PREFERENCE = "key_share_id";
    /**
     * The "code" file holds both the city and the lat/lng pair.
     */
    private static final String PREFERENCE_CODE = "code";
    private static final String PREFERENCE_SHARE = "key_share";
    private static final String PREFERENCE_TIP = "key_tip";
    private static final String PREFERENCE_YOUNG_MODE = "young_mode";   //青少年模式



    public static void setMute(Context mContext,boolean isMute) {
        // Stores the flag under the key mute_mute; apply() returns before the disk write finishes.
        SharedPreferences.Editor prefs = mContext.getSharedPreferences(MUTE_PREFERENCE, Context.MODE_PRIVATE).edit();
        prefs.putBoolean("mute_mute", isMute);
        prefs.apply();
    }

    /**
     * Returns "" rather than null when no id is saved, since putting a null string removes the
     * key.
     */
    public static String getShareUserId(Context mContext) {
        SharedPreferences locaInfo = mContext.getSharedPreferences(SHARE_USER_ID_PREFERENCE, Context.MODE_PRIVATE);
        return locaInfo.getString("share_user_id", "");
    }

    public static void setShareUserId(Context mContext,String shareUserId) {
        SharedPreferences.Editor prefs = mContext.getSharedPreferences(SHARE_USER_ID_PREFERENCE, Context.MODE_PRIVATE).edit();
        prefs.putString("share_user_id", shareUserId);
        prefs.apply();
    }

    public static String getCity(Context mContext) {
        SharedPreferences locationInfo = mContext.getSharedPreferences(PREFERENCE_CODE, Context.MODE_PRIVATE);
        // The fixed default is returned both when the key is missing and when the stored value
        // fails EmptyUtil.isEmptyString.
        String city = locationInfo.getString("city", "杭州市");
        if (!EmptyUtil.isEmptyString(city)) {
            return city;
        }
        return "杭州市";
    }

    public static void setCity(Context mContext,String city) {
        SharedPreferences.Editor prefs = mContext.getSharedPreferences(PREFERENCE_CODE, Context.MODE_PRIVATE).edit();
        prefs.putString("city", city);
        prefs.apply();
    }

    /**
     * Coordinates are kept as strings; both read "" until setCodeLocation runs.
     */
    public static String getCodeLat(Context mContext) {
        return mContext.getSharedPreferences(PREFERENCE_CODE, Context.MODE_PRIVATE).getString("code_lat", "");
    }

    public static String getCodeLng(Context mContext) {
        return mContext.getSharedPreferences(PREFERENCE_CODE, Context.MODE_PRIVATE).getString("code_lng", "");
    }

    /**
     * Lat and lng go through one editor and one apply, so in-process readers see both change
     * together.
     */
    public static void setCodeLocation(Context mContext,String lat, String lng) {
        SharedPreferences.Editor prefs = mContext.getSharedPreferences(PREFERENCE_CODE, Context.MODE_PRIVATE).edit();
        prefs.putString("code_lat", lat);
        prefs.putString("code_lng", lng);
        prefs.apply();
    }


    /**
     * Both share getters fall back to "".
     */
    public static String getShareUrl(Context mContext) {
        return mContext.getSharedPreferences(PREFERENCE_SHARE, Context.MODE_PRIVATE).getString("share_url", "");
    }

    public static String getShareImage(Context mContext) {
        return mContext.getSharedPreferences(PREFERENCE_SHARE, Context.MODE_PRIVATE).getString("share_image", "");
    }

    /**
     * 存储分享链接
     */
    public static void setShareUrl(Context mContext,String shareUrl) {
        SharedPreferences.Editor prefs = mContext.getSharedPreferences(PREFERENCE_SHARE, Context.MODE_PRIVATE).edit();
        prefs.putString("share_url", shareUrl);
        prefs.apply();
    }

    /**
     * 是否震动
     */
    public static boolean isTipVibrate(Context mContext) {
        // Vibration defaults to off, while isTipSound defaults to on.
        return mContext.getSharedPreferences(PREFERENCE_TIP, Context.MODE_PRIVATE).getBoolean("tip_vibrate", false);
    }

    /**
     * 设置是否震动
     */
    public static void setTipVibrate(Context mContext,boolean tipVibrate) {
        SharedPreferences.Editor prefs = mContext.getSharedPreferences(PREFERENCE_TIP, Context.MODE_PRIVATE).edit();
        prefs.putBoolean("tip_vibrate", tipVibrate);
        prefs.apply();
    }

    /**
     * 是否通知声音
     */
    public static boolean isTipSound(Context mContext) {
        return mContext.getSharedPreferences(PREFERENCE_TIP, Context.MODE_PRIVATE).getBoolean("tip_sound", true);
    }

    /**
     * 设置是否通知声音
     */
    public static void setTipSound(Context mContext,boolean tipSound) {
        SharedPreferences.Editor prefs = mContext.getSharedPreferences(PREFERENCE_TIP, Context.MODE_PRIVATE).edit();
        prefs.putBoolean("tip_sound", tipSound);
        prefs.apply();
    }



    /**
     * Rebuilds the user from the login file with the same keys saveLoginUser writes. t_idcard is
     * stored as text and parsed back, so a saved 42 becomes "42" and then 42; a non-numeric stored
     * value throws NumberFormatException. Missing numbers fall back to 0 for t_id, 1 for both vip
     * flags and 2 for sex and role.
     */
    public static ChatUserInfo getLoginUser(Context mContext) {
        SharedPreferences locationInfo = mContext.getSharedPreferences(PREFERENCE_LOGIN, Context.MODE_PRIVATE);
        ChatUserInfo loginUser = new ChatUserInfo();
        loginUser.t_idcard = Integer.parseInt(locationInfo.getString("t_idcard", "0"));
        loginUser.t_id = locationInfo.getInt("t_id", 0);
        loginUser.phone = locationInfo.getString("phone", "");
        loginUser.t_is_vip = locationInfo.getInt("t_is_vip", 1);
        loginUser.t_is_svip = locationInfo.getInt("t_is_svip", 1);
        loginUser.t_sex = locationInfo.getInt("t_sex", 2);
        loginUser.t_role = locationInfo.getInt("t_role", 2);
        loginUser.t_nickName = locationInfo.getString("nickName", "");
        loginUser.headUrl = locationInfo.getString("headUrl", "");
        loginUser.t_token = locationInfo.getString("t_token", "");
        // A fresh TokenBean is always attached, so t_new_token is non-null here even when no token
        // was saved; its fields are then "".
        ChatUserInfo.TokenBean tokenBean = new ChatUserInfo.TokenBean();
        tokenBean.accessToken = locationInfo.getString("accessToken", "");
        tokenBean.tokenType = locationInfo.getString("tokenType", "");
        loginUser.t_new_token = tokenBean;
        // Seeds AppManager's device id from the saved t_token only when getDeviceToken is empty,
        // so a value already held in memory is kept.
        if (TextUtils.isEmpty(AppManager.getInstance().getDeviceToken())) {
            AppManager.getInstance().setDeviceId(locationInfo.getString("t_token", ""));
        }
        return loginUser;
    }

    /**
     * Uses the AppManager instance as the Context instead of a parameter, and returns null when no
     * token is stored.
     */
    public static String getToken() {
        SharedPreferences localInfo = AppManager.getInstance().getSharedPreferences(PREFERENCE_LOGIN, Context.MODE_PRIVATE);
        return localInfo.getString("t_token", null);
    }

    /**
     * Each single-field setter changes one key in the login file and leaves the rest of the saved
     * user as it was.
     */
    public static void setSex(Context mContext,int sex) {
        SharedPreferences.Editor spf = mContext.getSharedPreferences(PREFERENCE_LOGIN, Context.MODE_PRIVATE).edit();
        spf.putInt("t_sex", sex);
        spf.apply();
    }

    public static void setHeadUrl(Context mContext,String url) {
        SharedPreferences.Editor spf = mContext.getSharedPreferences(PREFERENCE_LOGIN, Context.MODE_PRIVATE).edit();
        spf.putString("headUrl", url);
        spf.apply();
    }

    public static void setNickName(Context mContext,String name) {
        SharedPreferences.Editor spf = mContext.getSharedPreferences(PREFERENCE_LOGIN, Context.MODE_PRIVATE).edit();
        spf.putString("nickName", name);
        spf.apply();
    }

    public static void setRole(Context mContext,int role) {
        SharedPreferences.Editor spf = mContext.getSharedPreferences(PREFERENCE_LOGIN, Context.MODE_PRIVATE).edit();
        spf.putInt("t_role", role);
        spf.apply();
    }

    /**
     * 存储登录的用户信息
     */
    public static void saveLoginUser(Context mContext,ChatUserInfo loginUser) {
        // setDeviceId receives t_token both before and after the write, so AppManager holds the
        // new token from the start of the save.
        AppManager.getInstance().setDeviceId(loginUser.t_token);
        SharedPreferences.Editor spf = mContext.getSharedPreferences(PREFERENCE_LOGIN, Context.MODE_PRIVATE).edit();
        // Stored as text, which getLoginUser reads with getString and parses.
        spf.putString("t_idcard", String.valueOf(loginUser.t_idcard));
        spf.putString("phone", loginUser.phone);
        spf.putInt("t_id", loginUser.t_id);
        spf.putInt("t_is_vip", loginUser.t_is_vip);
        spf.putInt("t_is_svip", loginUser.t_is_svip);
        spf.putInt("t_role", loginUser.t_role);
        spf.putInt("t_sex", loginUser.t_sex);
        spf.putString("nickName", loginUser.t_nickName);
        spf.putString("headUrl", loginUser.headUrl);
        spf.putString("t_token", loginUser.t_token);
        ChatUserInfo.TokenBean tokenBean = loginUser.t_new_token;
        // Without a TokenBean, the previously saved accessToken and tokenType stay in the file.
        if (tokenBean != null) {
            spf.putString("accessToken", tokenBean.accessToken);
            spf.putString("tokenType", loginUser.t_new_token.tokenType);
        }
        spf.apply();
        AppManager.getInstance().setDeviceId(loginUser.t_token);
    }

    public static void saveVipStatus(Context mContext,int t_is_vip, int t_is_svip) {
        // The in-memory user from AppManager is updated first so the change is visible at once;
        // getUserInfo must return non-null here or this throws.
        AppManager.getInstance().getUserInfo().t_is_vip = t_is_vip;
        AppManager.getInstance().getUserInfo().t_is_svip = t_is_svip;
        SharedPreferences.Editor spf = mContext.getSharedPreferences(PREFERENCE_LOGIN, Context.MODE_PRIVATE).edit();
        spf.putInt("t_is_vip", t_is_vip);
        spf.putInt("t_is_svip", t_is_svip);
        spf.apply();
    }

    public static boolean isYoungModeShown(Context mContext) {
        // False until setYoungModeShown runs; YoungModeController uses it to decide whether to
        // open the set-up dialog.
        return mContext.getSharedPreferences(PREFERENCE_YOUNG_MODE, Context.MODE_PRIVATE).getBoolean("have_show", false);
    }

    /**
     * Only ever writes true; no method here sets the flag back to false.
     */
    public static void setYoungModeShown(Context mContext) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFERENCE_YOUNG_MODE, Context.MODE_PRIVATE).edit();
        editor.putBoolean("have_show", true);
        editor.apply();
    }

    public static String getYoungModePassword(Context mContext) {
        // Returns "" when no password is saved, which YoungModeController treats as the case for
        // dismissing a visible close dialog.
        return mContext.getSharedPreferences(PREFERENCE_YOUNG_MODE, Context.MODE_PRIVATE).getString("young_mode_password", "");
    }

    public static void setYoungModePassword(Context mContext,String password) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFERENCE_YOUNG_MODE, Context.MODE_PRIVATE).edit();
        editor.putString("young_mode_password", password);
        editor.apply();
    }


}
