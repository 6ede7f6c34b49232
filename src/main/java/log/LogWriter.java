package log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import common.StringUtils;

/**
 * Appends comma-separated entries to one log file set by configure, with every line starting with
 * logPrefix. All methods are static and synchronized on the class, so writes from different
 * threads never interleave within the file. Nothing is written until configure sets a non-empty
 * file name and prefix. Any I/O exception during a write is caught and the entry is lost.
 */
public class LogWriter {
    /**
     * 50 × 1024 = 51200. The check below compares this with the file's byte length plus the new
     * line's character count.
     */
    private static final long logFileMaxSize = 50 * 1024;
    public static String logFileName = "";
    public static String logPrefix = "";
    public static String logDir = "";

    /**
     * Must be called with a non-empty file name and prefix before any write takes effect.
     */
    public static synchronized  void configure(String folder, String logFile, String logHead) {
        logDir = folder;
        logPrefix = logHead;
        logFileName = logFile;
    }

    public static synchronized void writeException(Throwable t) {
        List<String> vals = new ArrayList<String>();
        vals.add(stackTraceToString(t));
        writeEntries(vals);
    }

    public static synchronized void writeLog(String msg) {
        List<String> val = new ArrayList<String>();
        val.add(msg);
        writeEntries(val);
    }

    public static synchronized void writeEntries(List<String> msgPiece) {
        if (StringUtils.isEmpty(logFileName)) {
            return;
        }

        if (StringUtils.isEmpty(logPrefix)) {
            return;
        }

        StringBuffer content = new StringBuffer();
        content.append(logPrefix);
        for (String str : msgPiece) {
            // For prefix "P" and entries ["a", "b"] the line becomes "P, a, b".
            content.append(", " + str);
        }
        content.append("\n");

        try {
            Writer fWriter;
            File logDirectory = new File(logDir);
            if (! logDirectory.exists()) {
                // A missing folder is created so the first write can succeed.
                logDirectory.mkdirs();
            }
            File theLog = new File(logDir, logFileName);

            if (! theLog.exists()) {
                theLog.createNewFile();
            }

            // Start the file over once it would grow past the size limit
            if (theLog.length() + content.length() > logFileMaxSize) {
                fWriter = new FileWriter(theLog);
            } else {
                fWriter = new FileWriter(theLog, true);
            }

            try {
                fWriter.write(content.toString());
                fWriter.flush();
            } finally {
                fWriter.close();
            }
        } catch (Exception e) {

        }
    }

    public static String stackTraceToString(Throwable t) {
        // A null throwable gives an empty string, so writeException(null) still writes a line with
        // just the prefix.
        if (t != null) {
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            String trace = sw.toString();
            return trace;
        } else {
            return "";
        }
    }
}
