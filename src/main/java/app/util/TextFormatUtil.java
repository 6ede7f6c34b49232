/*
 * Turns user data into display strings using the app's string resources. It builds an age label, a
 * follow-status label and a trace id made from the user id, the current time and an operation
 * type.
 */
package app.util;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.ChatUserInfo;

public class TextFormatUtil {

    public static String formatAge(int age) {
        String result = "";
        // An age of 0 gives an empty string instead of a label.
        if (age != 0)
            result = String.format(AppManager.getInstance().getString(R.string.data_age), age + "");
        return result;
    }

    public static String followStatusText(int followed, int followedBy) {
        // Both flags set to 1 gives the mutual label, and followed alone gives the followed label.
        // followedBy alone falls through to the same follow prompt as no relation.
        if (followed == 1 && followedBy == 1) {
            return AppManager.getInstance().getString(R.string.mutual);
        } else if (followed == 1) {
            return AppManager.getInstance().getString(R.string.have_focus);
        } else {
            return AppManager.getInstance().getString(R.string.follow_main);
        }
    }

    /**
     * 生成TraceID：android_用户id_时间戳_操作类型
     *
     * @param traceType 操作类型
     * @return TraceID
     */
    public static String makeTraceId(String traceType) {
        // A user must be logged in, because t_id is read straight from the user info. For example,
        // user 42 with type "call" gives android_42_<millis>_call.
        ChatUserInfo userInfo = AppManager.getInstance().getUserInfo();
        int userId = userInfo.t_id;
        StringBuilder traceID = new StringBuilder();
        traceID.append("android")
                .append("_")
                .append(userId)
                .append("_")
                .append(System.currentTimeMillis())
                .append("_")
                .append(traceType);
        return traceID.toString();
    }
}
