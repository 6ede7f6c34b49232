/*
 * Pairs a Logger with main-thread support and keeps one shared instance, created once in the
 * static initializer only when a main looper is found; otherwise it stays null. getInstance can
 * therefore return null, which isMainThreadSupportAvailable reports.
 */
package app.log2;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

public abstract class EventBusCore {
    private final static EventBusCore sInstance;

    static {
        EventBusCore instance = null;
        if (AndroidComponentsFactory.hasLooper()) {
            instance = AndroidComponentsFactory.newAndroidComponents();
        }
        sInstance = instance;
    }

    public final Logger logger;
    public final MainThreadSupport mainThreadSupport;

    public EventBusCore(Logger logger, MainThreadSupport mainThreadSupport) {
        this.logger = logger;
        this.mainThreadSupport = mainThreadSupport;
    }

    public static boolean isMainThreadSupportAvailable() {
        return sInstance != null;
    }

    public static EventBusCore getInstance() {
        return sInstance;
    }
}
