package app.log2;

import android.os.Looper;

import app.eventbus.EventBus;
import app.eventbus.HandlerPoster;
import app.eventbus.Poster;
import app.eventbus.ThreadSupport;

/**
 * Add support for main threads in Android applications
 */
public class MainThreadSupport implements ThreadSupport {

    @Override
    public boolean isMainThread() {
        // Threads without a Looper get null here, so they count as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public Poster createPoster(EventBus eventBus) {
        // Posted events are delivered on the main Looper.
        return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
    }
}
