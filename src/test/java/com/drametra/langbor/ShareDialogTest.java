package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.dialog.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.image.ShareUrlLoader;
import app.share.CopyLinkAction;
import app.share.WeChatSessionShareAction;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** The share sheet of the invite pages: copy link copies the user's link; WeChat is not installed here. */
@RunWith(AppTestRunner.class)
public class ShareDialogTest {

    private final StubServer server = TestBackend.server();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void copyLinkCopiesTheShareUrlAndWeChatSaysItIsMissing() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("agree", true).apply();
        AppManager.getInstance().initAfterAgreement();
        User me = SignedIn.oneClick("13900006201");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog sheet = new ShareDialog(host, Arrays.asList(
                new ShareDialog.ShareItem(R.drawable.share_we_chat, app.getString(R.string.wx_friends), new WeChatSessionShareAction()),
                new ShareDialog.ShareItem(R.drawable.share_copy, app.getString(R.string.wx_friends_copy), new CopyLinkAction())));
        sheet.show();
        String url = server.profilePages.shareUrl(me);
        assertTrue(Wait.until(() -> url.equals(ShareUrlLoader.getShareUrl(false))));

        RecyclerView targets = sheet.findViewById(R.id.content_rv);
        item(targets, 1).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(sheet.isShowing());

        sheet.show();
        item(targets, 0).performClick();
        assertEquals(app.getString(R.string.not_install_we_chat), ShadowToast.getTextOfLatestToast());
    }

    private static TextView item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position).findViewById(R.id.share_tv);
    }
}
