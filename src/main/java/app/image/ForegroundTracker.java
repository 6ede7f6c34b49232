package app.image;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.drametra.langbor.base.AppManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callback.ValueCallback;

/**
 * Tells listeners when the whole app goes to the background or comes back, by counting started
 * activities. Listeners get true when the app went to the background (no screen visible) and
 * false when it came back; MessageNotifier shows IM notifications only in the background.
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private static ForegroundTracker instance;

    private final List<ValueCallback<Boolean>> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;

    private ForegroundTracker() {
    }

    /**
     * Registers the tracker with the application. Called once from AppManager.onCreate, after
     * AppManager.getInstance() is set.
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new ForegroundTracker();
            AppManager.getInstance().registerActivityLifecycleCallbacks(instance);
        }
    }

    public static synchronized ForegroundTracker getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    public void addListener(ValueCallback<Boolean> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void notifyListeners(boolean background) {
        for (ValueCallback<Boolean> listener : listeners) {
            listener.execute(background);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            notifyListeners(false);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
            if (startedCount == 0) {
                notifyListeners(true);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
