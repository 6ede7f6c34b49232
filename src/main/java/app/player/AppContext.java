/*
 * Holds the application Context and a debug flag set once through init, plus a lazily created
 * Handler on the main looper that runOnMainThread posts to.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContext {

    private static Context appContext;
    private static boolean debugMode = false;
    private static Handler mainHandler;

    static Handler getMainHandler() {
        // Created on first use, so posting works even before init has run.
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    public static void init(Context context, boolean debug) {
        AppContext.appContext = context;
        AppContext.debugMode = debug;
        AppContext.mainHandler = getMainHandler();
    }

    public static Context getContext() {
        return appContext;
    }

    static boolean isDebugMode() {
        return debugMode;
    }

    static void runOnMainThread(Runnable runnable) {
        getMainHandler().post(runnable);
    }
}
