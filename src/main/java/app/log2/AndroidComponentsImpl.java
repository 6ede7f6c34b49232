package app.log2;

/**
 * The Android parts of this EventBus core: logcat logging and main-thread delivery.
 */
public class AndroidComponentsImpl extends EventBusCore {

    public AndroidComponentsImpl() {
        super(new LogcatLogger("EventBus"), new MainThreadSupport());
    }
}
