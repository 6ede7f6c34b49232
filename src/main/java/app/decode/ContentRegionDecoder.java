/*
 * Builds decoders for content URIs through the ContentResolver, after giving the source's own
 * openDecoder the first try. On IOException the first stream is closed and a fresh one is opened
 * from the same URI and passed to BitmapFallbackHelper for caching and PNG re-encoding. The
 * finally block closes whichever stream the local variable holds when the method leaves, and any
 * other URI yields null.
 */
package app.decode;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.decoder.DecoderFactory;
import app.util.Preconditions;
import app.util.UriUtil;

import java.io.IOException;
import java.io.InputStream;

public class ContentRegionDecoder implements DecoderFactory {
    private final Context context;

    public ContentRegionDecoder(@NonNull Context context) {
        this.context = Preconditions.checkNotNull(context);
    }

    @Override
    public BitmapRegionDecoder make(DecoderFactory.Source source) throws IOException {
        Uri uri = source.getUri();
        // try to use client decoder
        BitmapRegionDecoder decoder = source.openDecoder(uri);
        if(decoder != null) return decoder;

        if(UriUtil.isContentUri(uri) || UriUtil.isLocalContentUri(uri)) {
            InputStream inputStream = null;
            try{
                ContentResolver cr = context.getContentResolver();
                inputStream = cr.openInputStream(uri);
                decoder = BitmapRegionDecoder.newInstance(inputStream, false);
                return decoder;
            }
            catch (IOException fnfe) {
                // A partly read stream cannot restart from the beginning, so it is closed and
                // nulled before a new one is opened.
                if(inputStream != null) {
                    try {
                        inputStream.close();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    inputStream = null;
                }
                // openInputStream can throw FileNotFoundException here, which then leaves the
                // method instead of the decode error.
                inputStream = context.getContentResolver().openInputStream(uri);
                return BitmapFallbackHelper.decodeStreamFallback(inputStream, uri, fnfe);
            }
            finally {
                // Runs after success and after the fallback, so the second stream is closed only
                // once decodeStreamFallback has read it.
                if(inputStream != null) {
                    try {
                        inputStream.close();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return decoder;
    }
}
