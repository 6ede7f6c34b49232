/*
 * Detects the main thread by comparing the current thread's Looper with the main Looper, and
 * creates posters that deliver events through a HandlerPoster on the main looper.
 */
package app.log2;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.Poster;

/**
 * Add support for main threads in Android applications
 */
public class MainThreadSupport implements org.greenrobot.eventbus.MainThreadSupport {

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public Poster createPoster(EventBus eventBus) {
        return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
    }
}
