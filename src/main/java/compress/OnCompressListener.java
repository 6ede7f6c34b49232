package compress;

/**
 * Result of each source of a compression run, on the main thread, as the path of the compressed
 * file.
 */
public interface OnCompressListener {
    void onSuccess(String path);

    void onError(CompressError error);
}
