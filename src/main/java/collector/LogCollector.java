package collector;

/**
 * Where LogUploader hands a finished day's log entry.
 */
public interface LogCollector {

    /**
     * Takes one entry (JSON text); false when it could not be delivered, so the log is kept for a
     * later try.
     */
    boolean logCollect(String content);
}
