package compress;

/**
 * Result of each source of an ImageCompressor run, on the main thread.
 */
public interface CompressListener {
    void onSuccess(String path);

    void onError(CompressError error);
}
