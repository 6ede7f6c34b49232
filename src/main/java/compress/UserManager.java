package compress;

import android.content.Context;

/**
 * The same compression as Compressor for one image, in the form
 * UserManager.with(ctx).load(path).setCallback(callback).prepare().start().
 */
public class UserManager {

    private final Compressor compressor;

    private UserManager(Compressor compressor) {
        this.compressor = compressor;
    }

    public static UserManager with(Context context) {
        return new UserManager(Compressor.with(context));
    }

    public UserManager load(String path) {
        compressor.load(path);
        return this;
    }

    public UserManager setCallback(final LruCache callback) {
        compressor.setCompressListener(new OnCompressListener() {
            @Override
            public void onSuccess(String path) {
                callback.onSuccess(path);
            }

            @Override
            public void onError(final CompressError error) {
                callback.onFailure(new FilePredicate() {
                    @Override
                    public boolean apply(String path) {
                        return path != null && path.equals(error.getPath());
                    }
                });
            }
        });
        return this;
    }

    public UserManager prepare() {
        compressor.prepare();
        return this;
    }

    public void start() {
        compressor.launch();
    }
}
