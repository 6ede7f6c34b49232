/*
 * Sends java.util.logging messages to Android logcat under one fixed tag. Messages at Level.OFF
 * are dropped, and the Throwable variant appends the stack trace after a newline.
 */
package app.log2;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;

public class LogcatLogger implements Logger {
    private final String tag;

    public LogcatLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void log(Level level, @NonNull String msg, @NonNull Throwable e) {
        if (level == Level.OFF) {
            return;
        }
        int priority = toAndroidPriority(level);
        Log.println(priority, tag, msg + "\n" + Log.getStackTraceString(e));
    }

    @Override
    public void log(Level level, @NonNull String msg) {
        if (level == Level.OFF) {
            return;
        }
        int priority = toAndroidPriority(level);
        Log.println(priority, tag, msg);
    }

    /**
     * Maps by intValue: below FINE (FINER, FINEST) gives VERBOSE; FINE and CONFIG give DEBUG; INFO
     * gives INFO; WARNING gives WARN; SEVERE and above give ERROR. Example: CONFIG is 700, between
     * FINE 500 and INFO 800, so it logs as DEBUG.
     */
    private int toAndroidPriority(Level level) {
        int value = level.intValue();
        if (value < Level.INFO.intValue()) {
            if (value < Level.FINE.intValue()) {
                return Log.VERBOSE;
            } else {
                return Log.DEBUG;
            }
        }
        if (value < Level.WARNING.intValue()) {
            return Log.INFO;
        } else if (value < Level.SEVERE.intValue()) {
            return Log.WARN;
        } else {
            return Log.ERROR;
        }
    }
}
