/*
 * Builds encrypted request payloads. buildRequestParams adds the current user's tokens plus
 * locale, device and channel fields to the caller's map, serialises the map to JSON with fastjson
 * and passes that string to CryptoUtil.encrypt. buildTokenParams does the same with only the
 * device token and the user id. Both write into the map they are given, and both return an empty
 * string if any step throws.
 */
package app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.ChatUserInfo;

import java.util.Locale;
import java.util.Map;

/**
 * Title: Url组装加密
 */
public class RequestParams {

    /**
     * t_id、t_token、t_new_token 是用户信息里的
     */
    public static String buildRequestParams(Map objArry) {
        try {
            // Without a user, the token fields are left out, but every other field is still added.
            ChatUserInfo userInfo = AppManager.getInstance().getUserInfo();
            if (userInfo != null) {
                objArry.put("t_token", userInfo.t_token);
                objArry.put("tokenId", userInfo.t_id);
                if (userInfo.t_new_token != null) {
                    objArry.put("admin-auth", userInfo.t_new_token.tokenType + " " + userInfo.t_new_token.accessToken);
                }
            }

            // Taiwan, Hong Kong and the zh_CN_#Hant locale all send "TW"; any other locale sends
            // its lower-cased language code, so en_US sends "en".
            if ("TW".equals(Locale.getDefault().getCountry()) || "zh_CN_#Hant".equals(Locale.getDefault().toString()) || "HK".equals(Locale.getDefault().getCountry())) {
                objArry.put("to", "TW");
            } else {
                objArry.put("to", Locale.getDefault().getLanguage().toLowerCase());
            }
            objArry.put("oaid", PrefsUtils.getString3(AppManager.getInstance(), "oaid", AppHelper.getDeviceUuid().toString()));
            objArry.put("clientIp", AppHelper.getIpAddress2());
            objArry.put("pkg", AppManager.getInstance().getPackageName());
            objArry.put("mac", AppHelper.getDeviceMac());
            // The HumeSDK channel is used when present. When it is null, blank or the text "null",
            // the channel name from AppHelper is used instead.
            String channel = HumeSDK.getChannel(AppManager.getInstance());
            if (EmptyUtil.isEmptyString(channel)) {
                objArry.put("ditchId", AppHelper.getChannelName(AppManager.getInstance()));
            } else {
                objArry.put("ditchId", channel);
            }
            objArry.put("channel_id", 1);
            objArry.put("pay_channel_id", String.valueOf(0));

            // These fields are put after the caller's entries, so caller keys with the same name,
            // such as "to" or "tokenId", are overwritten.
            return CryptoUtil.encrypt(JSON.toJSONString(objArry));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String buildTokenParams(Map<String, Object> objMap, boolean res) {
        try {
            // The device token is added only when it is non-empty; otherwise any t_token the
            // caller supplied is kept.
            if (!TextUtils.isEmpty(AppManager.getInstance().getDeviceToken())) {
                objMap.put("t_token", AppManager.getInstance().getDeviceToken());
            }
            objMap.put("tokenId", getUserId());
            return CryptoUtil.encrypt(JSON.toJSONString(objMap));
        } catch (Exception e) {
            e.printStackTrace();
            // The res flag is used only in this warning log.
            LogUtils.logWarning("res==: " + res);
            return "";
        }
    }

    /**
     * Returns "0" when there is no application instance, no user info, or a negative id; an id of
     * 0 also gives "0".
     */
    private static String getUserId() {
        String tokedId = "0";
        if (AppManager.getInstance() != null) {
            ChatUserInfo userInfo = AppManager.getInstance().getUserInfo();
            if (userInfo != null && userInfo.t_id >= 0) {
                tokedId = String.valueOf(userInfo.t_id);
            }
        }
        return tokedId;
    }
}
