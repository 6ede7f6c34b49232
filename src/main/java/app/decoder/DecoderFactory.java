/*
 * Contract for one link of DecoderChain: make either builds a region decoder itself or calls
 * source.openDecoder to pass the work on to later factories.
 */
package app.decoder;

import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import java.io.IOException;

public interface DecoderFactory {
    interface Source{
        BitmapRegionDecoder openDecoder(Uri uri) throws IOException;
        Uri getUri();
    }
    BitmapRegionDecoder make(Source source) throws IOException;
}
