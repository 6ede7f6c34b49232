package app.util;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * Which source a picture URI names, by its scheme: http(s), file, content, asset:///path and
 * res:///id.
 */
public final class UriUtil {

    public static boolean isNetworkUri(Uri uri) {
        String scheme = scheme(uri);
        return "http".equals(scheme) || "https".equals(scheme);
    }

    public static boolean isFileUri(Uri uri) {
        return "file".equals(scheme(uri));
    }

    public static boolean isContentUri(Uri uri) {
        return "content".equals(scheme(uri));
    }

    /** A content URI of the device's media store. */
    public static boolean isLocalContentUri(Uri uri) {
        return isContentUri(uri) && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    public static boolean isAssetUri(Uri uri) {
        return "asset".equals(scheme(uri));
    }

    public static boolean isResourceUri(Uri uri) {
        return "res".equals(scheme(uri));
    }

    private static String scheme(Uri uri) {
        return uri == null || uri.getScheme() == null ? null : uri.getScheme().toLowerCase();
    }
}
