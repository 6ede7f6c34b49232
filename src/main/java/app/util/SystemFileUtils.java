package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Picked files and the UCrop cropper.
 */
public class SystemFileUtils {

    /** Result code of a free-ratio crop (startCrop with freeRatio true). */
    private static final int REQUEST_CROP_FREE = 12;
    /** Result code of a square crop, e.g. the head image. */
    private static final int REQUEST_CROP_SQUARE = 15;

    /**
     * The local file behind uri, or null when it can't be resolved.
     */
    public static File getFileFromUri(Uri uri, Context context) {
        String path = StorageUtil.getPathFromUri(context, uri);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    /**
     * Opens UCrop on the image at path. freeRatio true lets the user pick any ratio and answers
     * with request code 12; false crops a square and answers with 15. The cropped copy goes to the
     * cache folder; read it with UCrop.getOutput in onActivityResult.
     */
    public static void startCrop(Activity activity, String path, boolean freeRatio) {
        Uri source = Uri.fromFile(new File(path));
        Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        UCrop.Options options = new UCrop.Options();
        options.setFreeStyleCropEnabled(freeRatio);
        UCrop uCrop = UCrop.of(source, destination).withOptions(options).withMaxResultSize(1080, 1080);
        if (freeRatio) {
            uCrop.start(activity, REQUEST_CROP_FREE);
        } else {
            uCrop.withAspectRatio(1, 1).start(activity, REQUEST_CROP_SQUARE);
        }
    }
}
