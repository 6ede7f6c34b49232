/*
 * Resolves orientation by delegating to BitmapFallbackHelper, which answers only for cached
 * network URIs and otherwise returns -1.
 */
package app.decode;

import android.content.Context;

import androidx.annotation.NonNull;

import app.decoder.ResourceResolver;

public class ExifOrientationResolver implements ResourceResolver {

    @Override
    public int resolveResourceId(Context context, @NonNull String name) {
        return BitmapFallbackHelper.getExifOrientation(name);
    }

}
