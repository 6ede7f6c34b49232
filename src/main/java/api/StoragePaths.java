/*
 * Static paths and cloud-storage settings, computed once when the class initializes. Values from
 * AppConfig and AppHelper are copied in at that moment, and most folders are fixed suffixes on
 * StorageUtil.chatDir.
 */
package api;

import android.os.Environment;

import app.util.StorageUtil;
import app.util.AppHelper;
import com.drametra.langbor.base.AppManager;
import com.tencent.cos.xml.common.Region;

public class StoragePaths {
    /**
     * Captured on first load, so a later change to AppConfig.environment does not reach this or
     * appId.
     */
    final public static String appSecret = AppConfig.getAppSecret();
    final public static String cosRegion = Region.AP_Guangzhou.getRegion();//广州
    final public static int appId = AppConfig.getAppId();
    /**
     * Evaluated during class initialization, so AppManager.getInstance() must already return a
     * usable instance when StoragePaths is first touched.
     */
    final public static String userDir = getUserDir();
    //声网日志路径
    final public static String
            agoraLogDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            + "/agoraLog/";

    //资源路径
    final public static String
            compressDir = StorageUtil.chatDir + "compress/",
            verifyDir = StorageUtil.chatDir + "verify/",
            headDir = StorageUtil.chatDir + "head/",
            coverDir = StorageUtil.chatDir + "cover/",
            reportDir = StorageUtil.chatDir + "report/",
            codeDir = StorageUtil.chatDir + "code/",
            videoDir = StorageUtil.chatDir + "video/",
            imageDir = StorageUtil.chatDir + "image/",
            shareDir = StorageUtil.chatDir + "share/",
            audioDir = StorageUtil.chatDir + "audio/",
    //手机相册路径
    cameraDir = StorageUtil.storageRoot + "/DCIM/Camera/";

    public static String getUserDir() {
        String uid = AppHelper.getChannelName(AppManager.getInstance());
        return uid;
    }
}
