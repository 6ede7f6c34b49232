/*
 * Builds decoders for resource URIs whose path is a numeric id, reading the raw resource stream
 * after the source's own openDecoder declines. A non-numeric path yields null; an IOException
 * reopens the same resource and passes it to decodeStreamFallback. Other URIs yield null.
 */
package app.decode;

import android.content.res.Resources;
import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.decoder.DecoderFactory;
import app.util.UriUtil;

import java.io.IOException;
import java.io.InputStream;

public class ResourceRegionDecoder implements DecoderFactory {
    private final Resources resources;

    public ResourceRegionDecoder(@NonNull Resources resources) {
        this.resources = resources;
    }

    @Override
    public BitmapRegionDecoder make(DecoderFactory.Source source) throws IOException {
        Uri uri = source.getUri();
        // try to use client decoder
        BitmapRegionDecoder decoder = source.openDecoder(uri);
        if(decoder != null) return decoder;

        if(UriUtil.isResourceUri(uri)) {
            // parseResourceId runs before the stream opens, so a NumberFormatException reaches its
            // catch with nothing to close.
            try (InputStream in = resources.openRawResource(parseResourceId(uri))) {
                return BitmapRegionDecoder.newInstance(
                        in,
                        false);
            }
            catch (NumberFormatException ex) {
                return null;
            }
            catch (IOException ex) {
                // Fallback to creating a copy
                return BitmapFallbackHelper.decodeStreamFallback(resources.openRawResource(parseResourceId(uri)), uri, ex);
            }
        }
        return null;
    }

    /**
     * Example: path "/123" gives 123, while "/logo" throws NumberFormatException.
     */
    private static int parseResourceId(Uri uri) {
        return Integer.parseInt(uri.getPath().substring(1));
    }
}
