package compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks picked images before upload. Each source is decoded at most 1280px on its long side,
 * turned upright by its EXIF orientation and saved again (JPEG at quality 75, PNG stays PNG) as a
 * new file in the target directory. Files below the ignoreBy size, and paths the filter rejects,
 * are handed back unchanged. The work runs on a background thread; results come back on the main
 * thread, one per source, in order.
 *
 * <pre>
 * Compressor.with(ctx).load(path).ignoreBy(50).setTargetDir(dir).filter(p).setCompressListener(cb).launch();
 * </pre>
 * setOutputPath / setOutputDir / setCallback are the same as load / setTargetDir /
 * setCompressListener.
 */
public class Compressor {

    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 75;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int fileCounter;

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private int ignoreKb;
    private String targetDir;
    private FilePredicate filter;
    private ResultCallback resultCallback;
    private OnCompressListener compressListener;

    private Compressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Compressor with(Context context) {
        return new Compressor(context);
    }

    public Compressor load(String path) {
        paths.add(path);
        return this;
    }

    public Compressor load(List<String> paths) {
        this.paths.addAll(paths);
        return this;
    }

    /** Sources of at most this many KB are not compressed. */
    public Compressor ignoreBy(int kb) {
        this.ignoreKb = kb;
        return this;
    }

    public Compressor setTargetDir(String dir) {
        this.targetDir = dir;
        return this;
    }

    public Compressor filter(FilePredicate filter) {
        this.filter = filter;
        return this;
    }

    public Compressor setCompressListener(ResultCallback callback) {
        this.resultCallback = callback;
        return this;
    }

    public Compressor setCompressListener(OnCompressListener listener) {
        this.compressListener = listener;
        return this;
    }

    /** The image file to compress (same as load). */
    public Compressor setOutputPath(String path) {
        return load(path);
    }

    /** Where compressed files go (same as setTargetDir). */
    public Compressor setOutputDir(String dir) {
        return setTargetDir(dir);
    }

    public Compressor setCallback(ResultCallback callback) {
        return setCompressListener(callback);
    }

    /** Fixes the target directory (the app's cache "compress" folder unless one was set) and creates it. */
    public Compressor prepare() {
        if (targetDir == null) {
            targetDir = new File(context.getCacheDir(), "compress").getPath();
        }
        new File(targetDir).mkdirs();
        return this;
    }

    public void launch() {
        prepare();
        final List<String> sources = new ArrayList<>(paths);
        final File dir = new File(targetDir);
        if (resultCallback != null) {
            // On the main thread too, as the results: a caller off it (a media scan callback) may
            // show a dialog from onStart.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                resultCallback.onStart();
            } else {
                MAIN.post(resultCallback::onStart);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final String path : sources) {
                    try {
                        final File result = compress(path, dir);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                deliverSuccess(result);
                            }
                        });
                    } catch (final Exception e) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                deliverError(new CompressError(path, e));
                            }
                        });
                    }
                }
            }
        }, "compress").start();
    }

    private void deliverSuccess(File file) {
        if (resultCallback != null) {
            resultCallback.onSuccess(file);
        }
        if (compressListener != null) {
            compressListener.onSuccess(file.getPath());
        }
    }

    private void deliverError(CompressError error) {
        if (resultCallback != null) {
            resultCallback.onError(error);
        }
        if (compressListener != null) {
            compressListener.onError(error);
        }
    }

    private File compress(String path, File dir) throws IOException {
        if (path == null) {
            throw new IOException("no source path");
        }
        File source = new File(path);
        if (!source.isFile()) {
            throw new IOException("no such file: " + path);
        }
        if ((filter != null && !filter.apply(path)) || source.length() <= ignoreKb * 1024L) {
            return source;
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        // Halve until the long side fits, e.g. 4000x3000 is decoded at 1000x750.
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            throw new IOException("could not decode " + path);
        }
        boolean png = "image/png".equals(bounds.outMimeType);
        if (!png) {
            bitmap = upright(bitmap, path);
        }

        File out;
        synchronized (Compressor.class) {
            out = new File(dir, System.currentTimeMillis() + "_" + (fileCounter++) + (png ? ".png" : ".jpg"));
        }
        OutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** Camera photos are stored sideways with an EXIF note; the copy is turned upright instead. */
    private static Bitmap upright(Bitmap bitmap, String path) {
        int degrees;
        try {
            degrees = new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            return bitmap;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
