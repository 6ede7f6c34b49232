/*
 * Renders the View given to the constructor onto a white bitmap, saves it as a JPEG under
 * StoragePaths.codeDir, and sends that file path to WeChat as an image message in a chat session.
 * Each step gates the next: a failed write shows a toast and stops before the SDK is used, and a
 * missing WeChat app stops before the request is built. When sendReq accepts the request,
 * AppManager's network-available flag is set to false.
 */
package app.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import api.StoragePaths;

import app.util.StorageUtil;
import app.util.ToastUtil;

public class WeChatImageShareAction implements ShareAction {
    private View view;

    public WeChatImageShareAction(View view) {
        this.view = view;
    }

    @Override
    public void share(Activity activity) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);

        //把一个View转换成图片
        int width = view.getWidth();
        // The view must already be measured and laid out, because a zero width or height makes
        // Bitmap.createBitmap throw IllegalArgumentException.
        int height = view.getHeight();

        Bitmap cachebmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cachebmp);
        // White fill comes first so transparent parts of the view come out white, since JPEG keeps
        // no alpha channel.
        canvas.drawColor(Color.WHITE);
        // Lays the view out at the origin with its current size so draw paints it from the
        // canvas's top-left corner.
        view.layout(0, 0, width, height);
        view.draw(canvas);
        view.destroyDrawingCache();

        String path = StoragePaths.codeDir;
        StorageUtil.createDirectory(path);
        // The file name is fixed, so each share overwrites the image from the previous one.
        File file = new File(path, "erCode.jpg");
        String imagePath = null;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG quality 90 on a 0–100 scale.
            cachebmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            imagePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // imagePath is set only after the stream closes without an IOException, so any write error
        // ends up here.
        if (imagePath == null) {
            ToastUtil.showToastMessage("分享失败，图片不可用");
            return;
        }
        final IWXAPI weChatApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        weChatApi.registerApp("YOUR_WECHAT_APP_ID");
        //判断是否安装了微信
        if (!weChatApi.isWXAppInstalled()) {
            ToastUtil.showToast(R.string.not_install_we_chat);
            return;
        }
        //初始化一个 WXImageObject 对象
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(imagePath);
        WXMediaMessage msg = new WXMediaMessage(imageObject);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneSession;//分享标识
        req.message = msg;
        req.transaction = String.valueOf(System.currentTimeMillis());//一个标识
        //调用api接口发送数据到微信
        boolean isSuccess = weChatApi.sendReq(req);
        if (isSuccess) {
            AppManager.getInstance().setNetworkAvailable(false);
        }

    }
}
