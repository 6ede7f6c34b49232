package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.drametra.langbor.activity.ServeListActivity;


import app.image.PrefsHelper;

/**
 * Inviter id from a copied share link, and the entry to the customer service list.
 */
public class ChatClipboardHelper {

    /**
     * The inviter's user id found on the clipboard: the "userId" parameter of a copied share
     * link, or the whole text when it is only digits. "" when there is none.
     */
    public static String getClipboardUserId(Context context) {
        String text = ClipboardHelper.getClipboardText(context).trim();
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (TextUtils.isDigitsOnly(text)) {
            return text;
        }
        try {
            String userId = Uri.parse(text).getQueryParameter("userId");
            if (!TextUtils.isEmpty(userId) && TextUtils.isDigitsOnly(userId)) {
                return userId;
            }
        } catch (Exception e) {
            // not a link
        }
        return "";
    }

    /**
     * The inviter id sent as shareUserId: the clipboard id, else the one saved when the login
     * screen opened, else "".
     */
    public static String getChatUserId(Context context) {
        String userId = getClipboardUserId(context);
        if (!TextUtils.isEmpty(userId) && !"0".equals(userId)) {
            return userId;
        }
        return PrefsHelper.getShareUserId(context);
    }

    /**
     * Forgets the invitation once it was used: empties the clipboard and the saved inviter id.
     */
    public static void clearClipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cm.clearPrimaryClip();
            } else {
                cm.setPrimaryClip(ClipData.newPlainText("", ""));
            }
        }
        PrefsHelper.setShareUserId(context, "");
    }

    /**
     * 打开在线客服列表
     */
    public static void openServeList(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, ServeListActivity.class));
    }
}
