package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.drametra.langbor.base.AppManager;

/**
 * 剪贴板读写
 */
public class ClipboardHelper {

    /**
     * Puts text on the clipboard as plain text. Callers show their own toast.
     */
    public static void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) AppManager.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /**
     * Text of the first clipboard item, or "" when the clipboard is empty or holds no text.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }
}
