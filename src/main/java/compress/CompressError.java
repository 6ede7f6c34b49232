package compress;

/**
 * A source image that could not be compressed, with the reason.
 */
public class CompressError extends Exception {
    private final String path;

    public CompressError(String path, Throwable cause) {
        super("could not compress " + path, cause);
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
