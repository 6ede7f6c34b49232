package compress;

import android.content.Context;

import java.util.List;

/**
 * The same compression as Compressor, in the form
 * ImageCompressor.with(ctx).load(paths).setListener(listener).prepare().start().
 */
public class ImageCompressor {

    private final Compressor compressor;

    private ImageCompressor(Compressor compressor) {
        this.compressor = compressor;
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(Compressor.with(context));
    }

    public ImageCompressor load(List<String> paths) {
        compressor.load(paths);
        return this;
    }

    public ImageCompressor setListener(final CompressListener listener) {
        compressor.setCompressListener(new OnCompressListener() {
            @Override
            public void onSuccess(String path) {
                listener.onSuccess(path);
            }

            @Override
            public void onError(CompressError error) {
                listener.onError(error);
            }
        });
        return this;
    }

    public ImageCompressor prepare() {
        compressor.prepare();
        return this;
    }

    public void start() {
        compressor.launch();
    }
}
