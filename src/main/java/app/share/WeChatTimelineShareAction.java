/*
 * Shares the app's share URL to the WeChat timeline as a web-page card, built the same way as the
 * chat-session share: install check with a toast, then a silent return on an empty URL, then
 * title, description and a launcher-icon thumbnail on white. When sendReq accepts the request,
 * AppManager's network-available flag is set to false.
 */
package app.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.ImageUtils;
import app.util.ToastUtil;

import app.image.ShareUrlLoader;

public class WeChatTimelineShareAction implements ShareAction {

    @Override
    public void share(Activity activity) {
        IWXAPI weChatApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        weChatApi.registerApp("YOUR_WECHAT_APP_ID");
        //判断是否安装了微信
        if (!weChatApi.isWXAppInstalled()) {
            ToastUtil.showToast(R.string.not_install_we_chat);
            return;
        }
        String url = ShareUrlLoader.getShareUrl(true);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String shareTitle = activity.getString(R.string.chat_title);
        String shareDesc = activity.getString(R.string.chat_des);
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareTitle;
        msg.description = shareDesc;
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        thumb = ImageUtils.drawOnWhite(thumb);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // WXSceneTimeline is the only difference from the session share; it posts to the user's
        // timeline rather than to one chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享标识
        req.message = msg;
        req.transaction = String.valueOf(System.currentTimeMillis());//一个标识
        //调用api接口发送数据到微信
        boolean isSuccess = weChatApi.sendReq(req);
        if (isSuccess) {
            AppManager.getInstance().setNetworkAvailable(false);
        }
    }
}
