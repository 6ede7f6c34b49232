package app.decode;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import app.decoder.ResourceResolver;

import java.io.IOException;
import java.io.InputStream;

public class AssetOrientationResolver implements ResourceResolver {
    @Override
    public int resolveResourceId(Context context, @NonNull String name) {
        int orientation = -1;
        if(name.startsWith("asset:///")) {
            String path = name.substring("asset:///".length());
            // try-with-resources closes the asset stream on both the success and the IOException
            // path.
            try (InputStream in = context.getAssets().open(path, AssetManager.ACCESS_RANDOM)) {
                ExifInterface exif = new ExifInterface(in);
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
