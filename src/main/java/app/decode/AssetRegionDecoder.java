/*
 * Builds a BitmapRegionDecoder for asset URIs: the source's own openDecoder is tried first, then
 * the asset is opened and decoded directly. If that throws IOException, the asset is opened again
 * and passed to BitmapFallbackHelper, which copies it into its disk cache and re-encodes it as
 * PNG. Any other URI yields null.
 */
package app.decode;

import android.content.res.AssetManager;
import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import app.decoder.DecoderFactory;
import app.util.UriUtil;

import java.io.IOException;
import java.io.InputStream;

public class AssetRegionDecoder implements DecoderFactory {

    private final AssetManager assetManager;

    public AssetRegionDecoder(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    @Override
    public BitmapRegionDecoder make(DecoderFactory.Source source) throws IOException {
        Uri uri = source.getUri();
        // try to use client decoder
        BitmapRegionDecoder decoder = source.openDecoder(uri);
        if(decoder != null) return decoder;

        if(UriUtil.isAssetUri(uri)) {
            try{
                InputStream in = assetManager.open(assetPath(uri), AssetManager.ACCESS_STREAMING);
                try {
                    return BitmapRegionDecoder.newInstance(in, false);
                } finally {
                    in.close();
                }
            }
            catch (IOException ex) {
                // Fallback to decoding a cached copy of the stream
                return BitmapFallbackHelper.decodeStreamFallback(assetManager.open(assetPath(uri), AssetManager.ACCESS_STREAMING), uri, ex);
            }
        }

        return null;
    }
    /**
     * Drops the leading slash of the URI path, so "/img/a.jpg" becomes the asset path "img/a.jpg".
     */
    private static String assetPath(Uri uri) {
        return uri.getPath().substring(1);
    }
}
