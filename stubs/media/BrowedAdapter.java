// Stand-in for the media selector's camera helper (net.arvin.selector, not served), under the name
// the code calls it by: takes a photo through the device's camera app into the strategy's folder,
// and hands a taken file to the platform's media scanner.
package media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import net.arvin.selector.data.MediaStorageStrategy;

import java.io.File;

public class BrowedAdapter {

    private static String photoPath;

    /** Starts the camera app for a photo into a new file of the strategy's folder; answers its content Uri. */
    public static Uri openCamera(Activity activity, MediaStorageStrategy strategy, int requestCode) {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/" + strategy.getDirectory());
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = file.getPath();
        Uri uri = FileProvider.getUriForFile(activity, strategy.getAuthority(), file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return uri;
    }

    /** The file the last openCamera asked the camera to write. */
    public static String getPhotoPath() {
        return photoPath;
    }

    /** Hands the file to the media scanner; the callback gets the path and its file Uri on another thread. */
    public static void scanFile(Context context, String path, MediaScanner.ScanCallback callback) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        new Thread(() -> callback.onScanCompleted(path, Uri.fromFile(new File(path)))).start();
    }
}
