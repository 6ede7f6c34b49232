package app.log2;

import app.eventbus.ExceptionLogger;
import app.eventbus.ThreadSupport;

/**
 * Holds the logger and main-thread support. One shared instance is built once, when the class
 * loads.
 */
public abstract class EventBusCore {
    private final static EventBusCore sInstance;

    static {
        // Stays null when there is no main Looper or construction fails. Callers should check
        // isMainThreadSupportAvailable first.
        EventBusCore instance = null;
        if (AndroidComponentsFactory.hasLooper()) {
            instance = AndroidComponentsFactory.newAndroidComponents();
        }
        sInstance = instance;
    }

    public final ExceptionLogger logger;
    public final ThreadSupport mainThreadSupport;

    public EventBusCore(ExceptionLogger logger, ThreadSupport mainThreadSupport) {
        this.logger = logger;
        this.mainThreadSupport = mainThreadSupport;
    }

    public static boolean isMainThreadSupportAvailable() {
        return sInstance != null;
    }

    /**
     * Returns null off Android.
     */
    public static EventBusCore getInstance() {
        return sInstance;
    }
}
