package common;

import java.io.File;

/**
 * Path helpers for the log files.
 */
public class ExceptionLogger {

    /**
     * dir and name joined with exactly one separator, e.g. ("/logs/", "a.log") gives "/logs/a.log".
     */
    public static String joinPath(String dir, String name) {
        return new File(dir, name).getPath();
    }
}
