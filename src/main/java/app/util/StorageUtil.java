package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import api.StoragePaths;

/**
 * 本地存储路径与文件工具
 */
public class StorageUtil {

    /** Root of the shared storage, without a trailing slash. */
    public static final String storageRoot = Environment.getExternalStorageDirectory().getPath();
    /** The app's own folder on shared storage, with a trailing slash; StoragePaths builds on it. */
    public static final String chatDir = storageRoot + "/langbor/";

    public static String getStorageRoot() {
        return storageRoot;
    }

    /**
     * Creates the directory and any missing parents.
     */
    public static void createDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Deletes everything below path. The directory itself stays (empty), so callers can write into
     * it again at once; a plain file at path is deleted.
     */
    public static void deleteRecursively(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteTree(child);
                }
            }
        } else {
            file.delete();
        }
    }

    private static void deleteTree(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteTree(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Creates chatDir and its sub-folders of StoragePaths. Returns false when they are all there,
     * true when storage could not be prepared: callers write their poster only on false.
     */
    public static boolean ensureChatDirs() {
        String[] dirs = {chatDir, StoragePaths.compressDir, StoragePaths.verifyDir, StoragePaths.headDir,
                StoragePaths.coverDir, StoragePaths.reportDir, StoragePaths.codeDir, StoragePaths.videoDir,
                StoragePaths.imageDir, StoragePaths.shareDir, StoragePaths.audioDir};
        boolean failed = false;
        for (String dir : dirs) {
            createDirectory(dir);
            if (!new File(dir).isDirectory()) {
                failed = true;
            }
        }
        return failed;
    }

    /**
     * A Uri other apps may read: through the app's FileProvider ("<package>.fileprovider") from
     * Android 7.0 on, a file:// Uri before.
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Local path of a picked or cropped item: the file itself for file:// Uris, the media store's
     * path for content Uris, and otherwise a copy in the cache folder. null when it can't be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String path = queryDataColumn(context, uri);
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // the provider has no _data column
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File target = new File(context.getCacheDir(), "picked_" + new File(name).getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return target.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
