package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers: the size limit of an uploaded file, disk-cache folders and their cache keys.
 */
public class FileUtil {

    /** The largest file the uploaders take: 50 MB. */
    private static final long MAX_UPLOAD_BYTES = 50L * 1024 * 1024;

    public static boolean isUnderSizeLimit(File file) {
        return file.length() <= MAX_UPLOAD_BYTES;
    }

    public static void deleteRecursively(String path) {
        StorageUtil.deleteRecursively(path);
    }

    /** A folder of that name in the app's cache, external when the card is mounted. */
    public static File getDiskCacheDir(Context context, String name) {
        File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(base, name);
    }

    public static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }

    /** The MD5 of the key in hex, so any link or URI makes a safe file name. */
    public static String hashKey(String key) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
