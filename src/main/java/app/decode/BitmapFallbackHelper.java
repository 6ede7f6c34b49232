/*
 * Recovery path for images BitmapRegionDecoder rejects: a stream is copied into a static 10 MB
 * DiskCache under "fixJPEG", keyed by a hash of the URI string, then fully decoded with
 * BitmapFactory, re-compressed to PNG in memory, and wrapped in a region decoder over those bytes.
 * getExifOrientation reads the same cache for network URIs. initFixJpegCache must run first; while
 * the cache is null, decodeStreamFallback rethrows the caller's original exception.
 */
package app.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import app.util.DiskCache;
import app.util.FileUtil;
import app.util.Preconditions;
import app.util.UriUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapFallbackHelper {
    /**
     * Copies one byte per call through 8 KB buffers and closes both streams; read or write errors
     * propagate as IOException, close errors are only printed, and every completed copy returns
     * true.
     */
    private static boolean copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        InputStream input = new BufferedInputStream(inputStream, 8192);
        OutputStream output = new BufferedOutputStream(outputStream, 8192);

        int data;
        while ((data = input.read()) != -1) {
            output.write(data);
        }

        try {
            output.close();
            input.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Swallows close errors so cleanup cannot replace the exception already being handled.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        }
        catch (IOException ignored) {
        }
    }

    //------------------Fallback-----------------------
    public static BitmapRegionDecoder decodeFileFallback(File file, IOException ex) throws IOException{
        // Rethrows the caller's exception when the file is missing or BitmapFactory cannot decode
        // it, so callers see the original failure; otherwise the whole bitmap is held in memory
        // while the PNG bytes are built.
        BitmapRegionDecoder decoder = null;
        if (file == null || !file.exists()) {
            throw ex;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap != null) {
            // Re-encode as PNG
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality value of 85 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, baos);

            decoder = BitmapRegionDecoder.newInstance(baos.toByteArray(), 0, baos.size(), false);
            // The full bitmap is released once the PNG bytes exist; the decoder reads only the
            // byte array.
            bitmap.recycle();
        } else {
            throw ex;
        }
        return decoder;
    }

    //------------------Exif Orientation--------------------------------------------------------
    static int getExifOrientation(String uri) {
        Uri photoUri = Uri.parse(uri);
        if(!UriUtil.isNetworkUri(photoUri)) {
            return -1;
        }

        try {
            int orientation = -1;
            String key = FileUtil.hashKey(uri);
            if(diskCache != null && diskCache.get(key)!= null) {
                // Opens the entry's file directly by key plus ".0", the same path cacheStream
                // returns.
                File file = new File(diskCache.getDirectory(), key+".0");
                InputStream exifStream = new FileInputStream(file);
                ExifInterface exif;
                try {
                    // The stream is closed in finally even when EXIF parsing throws.
                    exif = new ExifInterface(exifStream);
                } finally {
                    closeQuietly(exifStream);
                }
                int degree = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                if(degree == 0 || degree == ExifInterface.ORIENTATION_NORMAL) {
                    orientation = 0;
                }
                else if(degree == ExifInterface.ORIENTATION_ROTATE_180) {
                    orientation = 2;
                }
                else if(degree == ExifInterface.ORIENTATION_ROTATE_90) {
                    orientation = 1;
                }
                else if(degree == ExifInterface.ORIENTATION_ROTATE_270) {
                    orientation = 3;
                }
            }
            return orientation;
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    //-------------DiskCache-------------------------------------------------------------------------
    private static DiskCache diskCache;
    /**
     * Static synchronized, so cache writes from all threads run one at a time. An existing entry
     * is reused without reading inputStream; otherwise the stream is copied, committed, flushed
     * and looked up again. The cached file is returned only if it exists, else ex is rethrown,
     * including when no cache is open.
     */
    private synchronized static File cacheStream(InputStream inputStream, String uri, IOException ex) throws IOException {
        String key = FileUtil.hashKey(uri);
        File file = null;
        DiskCache cache = diskCache;
        if(cache != null) {
            DiskCache.Snapshot snapshot = cache.get(key);
            if (snapshot == null) {
                DiskCache.Editor editor = diskCache.edit(key);
                if (editor != null) {
                    OutputStream outputStream = editor.newOutputStream(0);
                    boolean isSuccess;
                    try {
                        isSuccess = copyStream(inputStream, outputStream);
                    } catch (IOException e) {
                        // Both streams are closed and the edit aborted before rethrowing, so a
                        // partial copy is not committed.
                        closeQuietly(outputStream);
                        closeQuietly(inputStream);
                        editor.abort();
                        throw e;
                    }
                    if(isSuccess) editor.commit();
                    else editor.abort();
                }
                // Flush, then a fresh lookup, so the snapshot reflects the entry just committed.
                diskCache.flush();
                snapshot = diskCache.get(key);
            }
            if (snapshot != null) {
                file = new File(diskCache.getDirectory(), key + ".0");
            }
        }
        if(file != null && file.exists()) return file;
        else throw ex;
    }

    /**
     * Returns at once when a cache is already open, so repeated calls keep the first cache.
     */
    public static void initFixJpegCache(Context context) {
        if(diskCache != null) return;
        Preconditions.checkNotNull(context);
        File cacheDir = FileUtil.getDiskCacheDir(context, "fixJPEG");
        if(!cacheDir.exists() && !cacheDir.mkdirs()) {
            diskCache = null;
            return;
        }
        // 10 * 1024 * 1024 = 10,485,760 bytes; the cache opens only when usable space is strictly
        // greater.
        long cacheMaxSize = 10 * 1024 * 1024;
        if(FileUtil.getUsableSpace(cacheDir) > cacheMaxSize) {
            try {
                diskCache = DiskCache.open(cacheDir, 1, 1, cacheMaxSize);
            }
            catch (IOException ex) {
                ex.printStackTrace();
                diskCache = null;
            }
        }
    }

    /**
     * Entry point for stream-based decoders: caches the stream, then decodes the cached file;
     * either step may rethrow ex.
     */
    public static BitmapRegionDecoder decodeStreamFallback(InputStream inputStream, Uri uri, IOException ex) throws IOException {
        File file = cacheStream(inputStream, uri.toString(), ex);
        return decodeFileFallback(file, ex);
    }
}
