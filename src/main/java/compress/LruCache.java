package compress;

/**
 * Result of a UserManager run, on the main thread. A failure hands over a predicate that accepts
 * exactly the source path that could not be compressed.
 */
public interface LruCache {
    void onSuccess(String path);

    void onFailure(FilePredicate failed);
}
