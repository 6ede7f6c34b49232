package compress;

import java.io.File;

/**
 * Events of a compression run, on the main thread: onStart once, then onSuccess or onError for
 * each source in order.
 */
public interface ResultCallback {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
