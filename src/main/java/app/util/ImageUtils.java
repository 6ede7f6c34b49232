package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: share thumbnails, small previews and saving to files.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Draws the bitmap over a white background, so transparent parts (e.g. of the launcher icon)
     * do not turn black where no alpha is kept, such as a WeChat share thumbnail.
     *
     * @return a new bitmap of the same size, or null for a null source
     */
    public static Bitmap drawOnWhite(Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(source, 0, 0, null);
        return result;
    }

    /**
     * Decodes the image file at about the given size and crops it to exactly width × height.
     *
     * @return the thumbnail, or null when the file can't be decoded
     */
    public static Bitmap getThumbnailFromPath(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Largest power of two that still leaves both sides at least the wanted size.
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Writes the bitmap as a PNG to path, replacing any file there.
     */
    public static void saveAsPng(Bitmap bitmap, String path) {
        save(bitmap, path, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * Writes the bitmap as a JPEG to path (whatever its extension), replacing any file there.
     *
     * @return the written file, or null when there is no bitmap or writing fails
     */
    public static File saveJpegFile(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.JPEG, 100);
    }

    private static File save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return null;
        }
        File file = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(format, quality, out)) {
                return null;
            }
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
