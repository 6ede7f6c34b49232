/*
 * Asks each resolver in list order and returns the first id other than -1. When every resolver
 * returns -1, or the list is empty, the result is 0.
 */
package app.decoder;

import android.content.Context;

import java.util.List;

public class ChainedResolver implements ResourceResolver{
    private final List<ResourceResolver> resolvers;
    ChainedResolver(List<ResourceResolver> resolvers){
        this.resolvers = resolvers;
    }

    @Override
    public int resolveResourceId(Context context, String package_drawable_value) {
        for (ResourceResolver resolver:resolvers){
            int id = resolver.resolveResourceId(context,package_drawable_value);
            if (id!= -1)return id;
        }
        return 0;
    }
}
