/*
 * Sends one log file per run from a directory of daily logs named yyyyMMdd.log, then deletes older
 * files. startUpload runs uploadAndPrune on a new thread. uploadAndPrune is synchronized, so two
 * passes on one instance never overlap. The LogCollector receives a small JSON object whose
 * "error" field holds the chosen file's full path, not its contents.
 */
package log;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import collector.LogCollector;

import common.ExceptionLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUploader {
    public File logDir = null;
    public LogCollector uploader = null;

    @SuppressLint("SimpleDateFormat")
    public static String todayLogName() {
        Date today = Calendar.getInstance().getTime();
        // yyyyMMdd names sort by date when sorted as strings, which the pruning below depends on.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String dateStr = df.format(today);
        return dateStr + ".log";
    }

    public static String buildErrorJson(String strErrorInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "id");
            jsonObject.put("error", strErrorInfo);
        } catch (Exception e) {
            // If the JSON cannot be built, an empty string is sent instead.
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Uploads the newest log that is not today's, then deletes the older logs.
     * The uploaded log is kept if the upload fails.
     */
    public final synchronized void uploadAndPrune() throws JSONException {
        if (null == logDir) {
            return;
        }

        if (!logDir.exists() || !logDir.isDirectory()) {
            return;
        }

        if (logDir.list().length == 0) {
            return;
        }

        List<String> files = new ArrayList<String>();
        int newestLogIndex, oldestLogIndex = 0;
        for (String fileName : logDir.list()) {
            files.add(fileName);
        }

        Collections.sort(files);
        newestLogIndex = files.size() - 1;

        // Trace with sorted files [A, B, T] where T is today's log: B is chosen and the cutoff
        // becomes 2. Success deletes indices 0 and 1 (A and B); failure lowers the cutoff to 1 and
        // deletes only A. Today's file is never deleted.
        String theLogFileName = files.get(newestLogIndex);
        oldestLogIndex = files.size();
        if (theLogFileName.equals(todayLogName())) {
            // A directory holding only today's log has nothing to send.
            if (files.size() < 2) {
                return;
            }
            theLogFileName = files.get(files.size() - 2);
            oldestLogIndex--;
        }

        String theLogFileFullPath = ExceptionLogger.joinPath(logDir.getAbsolutePath(), theLogFileName);

        String theLogContent = buildErrorJson(theLogFileFullPath);
        if (! uploader.logCollect(theLogContent)) {
            oldestLogIndex--;
        }

        for (int i = 0; i < oldestLogIndex; i++) {
            theLogFileName = files.get(i);
            File theLogFile = new File(logDir, theLogFileName);
            theLogFile.delete();
        }
    }

    public static void runUpload(LogUploader ups) throws JSONException {
        ups.uploadAndPrune();
    }

    public LogUploader(String strLogDirectory, LogCollector cl) {
        logDir = new File(strLogDirectory);
        uploader = cl;
    }

    public void startUpload(Context ctx) {
        Thread thread = new Thread(new LogUploadTask(this));
        thread.start();
    }
}
