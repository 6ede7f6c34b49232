package app.callback;

import java.io.File;

/**
 * Follows one image compression: start, the compressed file, or the error.
 */
public interface ImageCallback {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
