package compress;

/**
 * Decides per source path whether an image is compressed; a path it rejects is handed back
 * unchanged (e.g. GIFs, which would lose their animation).
 */
public interface FilePredicate {
    boolean apply(String path);
}
