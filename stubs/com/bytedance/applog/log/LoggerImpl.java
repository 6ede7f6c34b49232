// Stand-in for ByteDance AppLog (com.bytedance.applog.log): the SDK's logger, writing to logcat.
package com.bytedance.applog.log;

import android.util.Log;

public class LoggerImpl {
    private static final String TAG = "AppLog";
    private static final LoggerImpl GLOBAL = new LoggerImpl();

    public static LoggerImpl global() {
        return GLOBAL;
    }

    public void debug(int category, String message, Object... args) {
        Log.d(TAG, message);
    }

    public void error(int category, String message, Throwable t, Object... args) {
        Log.e(TAG, message, t);
    }

    /** An assertion that failed. */
    public void ast(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
