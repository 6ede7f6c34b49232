/*
 * Runs DecoderFactory objects as a chain. Each node hands the factory at its index a Source whose
 * openDecoder starts a new node one index further on, carrying the uri it was given. With two
 * factories, node 0 calls factory 0 with node 1. If factory 0 delegates, factory 1 gets node 2,
 * and node 2's openDecoder returns null.
 */
package app.decoder;

import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import java.io.IOException;
import java.util.List;

public final class DecoderChain implements DecoderFactory.Source {
    private final int index;
    private final Uri sourceUri;
    private final List<DecoderFactory> factories;
    DecoderChain(List<DecoderFactory> factories,int index,Uri uri){
        this.factories = factories;
        this.index = index;
        this.sourceUri = uri;
    }

    @Override
    public BitmapRegionDecoder openDecoder(Uri uri) throws IOException {
        if(index>=factories.size())return null;
        DecoderChain chain = new DecoderChain(factories,index+1,uri);
        DecoderFactory current = factories.get(index);
        return current.make(chain);
    }

    @Override
    public Uri getUri() {
        return sourceUri;
    }
}
