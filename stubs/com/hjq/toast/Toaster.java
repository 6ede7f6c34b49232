// Stand-in for Toaster (com.hjq.toast), which is not served: short toasts over
// android.widget.Toast, shown on the main thread whatever thread asks.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class Toaster {

    private static Application application;
    private static Handler mainHandler;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void showShort(final CharSequence text) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Shows the string resource id. */
    public static void showShort(final int id) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, id, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
