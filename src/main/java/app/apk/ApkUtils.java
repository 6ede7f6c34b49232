/*
 * Computes a checksum of the installed APK file, found at the application's sourceDir, through
 * ChecksumUtils. getApkChecksum passes on IO failures to the caller. getApkChecksumOrEmpty turns
 * any exception into an empty string.
 */
package app.apk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.IOException;

import checksum.ChecksumUtils;

/**
 * Apk工具类
 */

public final class ApkUtils {

    /**
     * Synchronized on the class, so concurrent callers compute the checksum one at a time.
     */
    public static synchronized String getApkChecksum(Context context) throws IOException {
        ApplicationInfo info = context.getApplicationInfo();
        return ChecksumUtils.getFileChecksum(new File(info.sourceDir));
    }

    /**
     * 获取APK的Checksum
     */

    public static  String getApkChecksumOrEmpty(Context context) {
        // Catches Exception, so runtime failures as well as IOException return "".
        try {
            return getApkChecksum(context);
        } catch (Exception e) {
            return "";
        }
    }

}
