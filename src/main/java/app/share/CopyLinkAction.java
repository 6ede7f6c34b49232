/*
 * Copies the share URL from ShareUrlLoader to the system clipboard as plain text and shows a
 * success toast. It does nothing when the URL is empty or the clipboard service is missing.
 */
package app.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.drametra.langbor.R;

import app.util.ToastUtil;

import app.image.ShareUrlLoader;

public class CopyLinkAction implements ShareAction {

    @Override
    public void share(Activity activity) {
        String shareUrl = ShareUrlLoader.getShareUrl(true);
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", shareUrl);
        // The success toast runs only inside this check, so a null clipboard service ends the
        // share silently.
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
            ToastUtil.showToast(R.string.copy_success);
        }
    }
}
