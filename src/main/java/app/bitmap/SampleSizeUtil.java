package app.bitmap;

import android.graphics.BitmapFactory;

/**
 * Picks the power-of-two inSampleSize that keeps a decoded image at least the asked size.
 */
public final class SampleSizeUtil {
    public static final SampleSizeUtil INSTANCE = new SampleSizeUtil();

    /**
     * options holds the bounds read with inJustDecodeBounds; e.g. 4000x3000 asked as 1000x700
     * gives 4.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
