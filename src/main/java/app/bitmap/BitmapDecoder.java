/*
 * Decodes an image from a source type chosen by subclasses, first reading only its bounds and then
 * decoding again at a sample size fitted to the requested width and height.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapDecoder<T> {
    public abstract Bitmap decodeBitmap(T source, BitmapFactory.Options options);
    public final Bitmap decodeSampledBitmap(T source,int width,int height) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass runs only when both targets are positive; otherwise a single full
        // decode is returned directly.
        options.inJustDecodeBounds = width>0 && height>0;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap b = decodeBitmap(source, options);
        if (!options.inJustDecodeBounds) {
            return b;
        }
        // Calculate inSampleSize
        options.inSampleSize = SampleSizeUtil.INSTANCE.calculateInSampleSize(options, width, height);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        b = decodeBitmap(source, options);
        return b;
    }
}
