package app.decode;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import app.decoder.ResourceResolver;

import java.io.IOException;

/**
 * Same mapping as the asset resolver: 0, 1, 2, 3 for normal, 90, 180, 270. Gives -1 otherwise or
 * on error.
 */
public class FileOrientationResolver implements ResourceResolver {

    @Override
    public int resolveResourceId(Context context, @NonNull String name) {
        int orientation = -1;
        if(name.startsWith("file://")) {
            try {
                String path = name.substring(7);
                ExifInterface exif = new ExifInterface(path);
                int degree = exif.getAttributeInt("Orientation", 1);
                if (degree == 0 || degree == ExifInterface.ORIENTATION_NORMAL) {
                    orientation = 0;
                } else if (degree == ExifInterface.ORIENTATION_ROTATE_180) {
                    orientation = 2;
                } else if (degree == ExifInterface.ORIENTATION_ROTATE_90) {
                    orientation = 1;
                } else if (degree == ExifInterface.ORIENTATION_ROTATE_270) {
                    orientation = 3;
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return orientation;
    }

}
