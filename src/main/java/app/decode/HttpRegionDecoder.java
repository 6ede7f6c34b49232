/*
 * Builds decoders for network URIs by downloading the whole response into a 20 MB DiskCache under
 * "http", keyed by a hash of the URL, then decoding from the cached file. Later calls for the same
 * URL reuse the file without a network request. If decoding the cached file fails,
 * decodeFileFallback re-encodes it as PNG. The cache is opened in the constructor, and without it
 * make returns null for network URIs.
 */
package app.decode;

import android.content.Context;
import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import app.decoder.DecoderFactory;
import app.util.DiskCache;
import app.util.FileUtil;
import app.util.Preconditions;
import app.util.UriUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRegionDecoder implements DecoderFactory {
    /**
     * Null when the directory cannot be made, free space is not above 20 MB, or opening fails;
     * every lookup then returns null.
     */
    private DiskCache cache;

    public HttpRegionDecoder(Context context) {
        Preconditions.checkNotNull(context);
        initCache(context);
    }

    /**
     * Copies the whole response body byte by byte. It returns false for a non-2xx status; other
     * failures surface as IOException.
     */
    private boolean downloadToStream(String link, OutputStream outputStream) throws IOException {
        URL url = new URL(link);
        HttpURLConnection ur = (HttpURLConnection) url.openConnection();
        try {
            int code = ur.getResponseCode();
            // Example: a 304 or 404 returns false before any body is read, so the caller aborts
            // the edit and nothing is cached.
            if (code < 200 || code >= 300) return false;

            BufferedInputStream input = new BufferedInputStream(ur.getInputStream(), 8192);
            OutputStream output = new BufferedOutputStream(outputStream, 8192);

            try {
                int data;
                while ((data = input.read()) != -1) {
                    output.write(data);
                }
            } finally {
                try {
                    output.close();
                    input.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } finally {
            ur.disconnect();
        }
        return true;
    }

    private void initCache(Context context) {
        File cacheDir = FileUtil.getDiskCacheDir(context, "http");
        if(!cacheDir.exists() && !cacheDir.mkdirs()) {
            cache = null;
            return;
        }
        // 20 * 1024 * 1024 = 20,971,520 bytes; the cache opens only when usable space is strictly
        // greater.
        long cacheMaxSize = 20 * 1024 * 1024;
        if(FileUtil.getUsableSpace(cacheDir) > cacheMaxSize) {
            try {
                cache = DiskCache.open(cacheDir, 1, 1, cacheMaxSize);
            }
            catch (IOException ex) {
                ex.printStackTrace();
                cache = null;
            }
        }
    }

    /**
     * Synchronized on this decoder, so lookups and downloads run one at a time and two requests
     * for one link cannot write the same entry together. Returns the cached file, or null when
     * there is no cache or the download failed.
     */
    private synchronized File getCachedFile(String link) throws IOException {
        String key = FileUtil.hashKey(link);

        if(cache != null) {
            DiskCache.Snapshot snapshot = cache.get(key);
            if (snapshot == null) {
                DiskCache.Editor editor = cache.edit(key);
                if (editor != null) {
                    OutputStream outputStream = editor.newOutputStream(0);
                    boolean isSuccess = false;
                    try {
                        isSuccess = downloadToStream(link, outputStream);
                    } finally {
                        outputStream.close();
                        if (isSuccess) editor.commit();
                        else editor.abort();
                    }
                }
                // After an aborted download this fresh lookup finds nothing, so the method returns
                // null.
                cache.flush();
                snapshot = cache.get(key);
            }
            if (snapshot != null) {
                // Builds the path from key plus ".0", the same naming BitmapFallbackHelper uses.
                return new File(cache.getDirectory(), key + ".0");
            }
        }
        return null;

    }

    @Override
    public BitmapRegionDecoder make(DecoderFactory.Source source) throws IOException {
        Uri uri = source.getUri();
        // Allow client to attempt decode first
        BitmapRegionDecoder decoder = source.openDecoder(uri);
        if(decoder != null) return decoder;

        if(UriUtil.isNetworkUri(uri)) {
            File file = getCachedFile(uri.toString());
            // Null here means no cache or a non-2xx response.
            if(file == null) return null;
            try{
                FileInputStream in = new FileInputStream(file);
                try {
                    return BitmapRegionDecoder.newInstance(in, false);
                } finally {
                    // The stream is closed in this finally before the catch runs the fallback on
                    // the same file.
                    in.close();
                }
            }
            catch (IOException ex) {
                // Fallback to using a file
                return BitmapFallbackHelper.decodeFileFallback(file, ex);
            }
        }
        return null;
    }

}
