/*
 * Maps a string to a resource id. ChainedResolver treats -1 as no match.
 */
package app.decoder;

import android.content.Context;

public interface ResourceResolver {
    int resolveResourceId(Context context,String package_drawable_value);
}
