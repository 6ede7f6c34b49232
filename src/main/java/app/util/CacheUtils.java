/*
 * Measures and clears the app's cache. clearCache and getCacheSize both cover the internal cache
 * directory, and they add the external cache directory only while external storage is mounted.
 * clearCache also deletes two WebView cache databases. deleteRecursive walks the tree to remove
 * it, getDirSize walks it to sum file lengths, and formatSize turns the byte total into a
 * two-decimal string with a unit.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 类描述：缓存处理工具类
 */
public class CacheUtils {

    /**
     * 清除本应用内部缓存
     * 外部存储挂载时清除外部cache下的内容及webview的缓存数据库
     * @param context
     */
    public static void clearCache(Context context) {
        // Deletion is depth-first and ends by deleting the directory passed in, so the cache
        // directory itself is removed along with its contents.
        deleteRecursive(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            deleteRecursive(context.getExternalCacheDir());
            //清除webview的缓存数据库
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        }
    }

    /**
     * 递归删除文件/文件夹
     *
     * @param fileOrDirectory
     * @return
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()){
            for (String child : fileOrDirectory.list()) {
                // The first child that cannot be deleted stops the walk and returns false, which
                // leaves its remaining siblings and this directory in place.
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
        }

        // This is reached for plain files and for directories whose children were all removed; a
        // null argument yields false without any deletion.
        return fileOrDirectory != null && fileOrDirectory.delete();
    }

    /**
     * 获取目录文件大小
     *
     * @param dir
     * @return
     */
    private static long getDirSize(File dir) throws Exception {
        long dirSize = 0;
        // Any exception during listing or summing is caught, so the result is whatever was counted
        // before the failure, for example 0 when dir is null.
        try {
            File[] files = dir.listFiles();
            for (File file : files) {
                // 递归调用继续统计
                dirSize += file.isDirectory() ? getDirSize(file) : file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirSize;
    }

    /**
     * 转换文件大小
     *
     * @param fileS
     * @return
     */
    private static String formatSize(double fileS) {//1kb=1024byte 1mb=1024kb 1gb=1024mb 1tb=1024gb
        double kiloByte = fileS / 1024;
        if (kiloByte < 1) {
            // Below 1024 bytes the raw double is printed as is, so 500 bytes gives "500.0Byte".
            return fileS + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            //四舍五入取2位小数
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 获取缓存大小
     * @param context
     * @return
     * @throws Exception
     */
    public static String getCacheSize(Context context) throws Exception {
        long cacheSize = getDirSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getDirSize(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);

    }
}
