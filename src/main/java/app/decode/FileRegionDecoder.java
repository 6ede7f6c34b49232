/*
 * Builds decoders for file URIs: the source tries first, then the file is opened and decoded; on
 * IOException decodeFileFallback re-encodes it as PNG or rethrows when it is missing or
 * undecodable. Other URIs yield null.
 */
package app.decode;

import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import app.decoder.DecoderFactory;
import app.util.UriUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileRegionDecoder implements DecoderFactory {
    @Override
    public BitmapRegionDecoder make(DecoderFactory.Source source) throws IOException{
        Uri uri = source.getUri();
        // Allow client to attempt decode first
        BitmapRegionDecoder decoder = source.openDecoder(uri);
        if(decoder != null) return decoder;

        if(UriUtil.isFileUri(uri)) {
            File file = new File(uri.getPath());
            try (FileInputStream in = new FileInputStream(file.toString())) {
                return BitmapRegionDecoder.newInstance(in, false);
            }
            catch (IOException ex) {
                // Fallback to using a file
                return BitmapFallbackHelper.decodeFileFallback(file, ex);
            }
        }
        return null;
    }
}
