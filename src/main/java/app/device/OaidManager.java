/*
 * Tracks the device's OAID. It publishes the last stored record first, then asks a provider for a
 * current value on a background thread, saves it as a new versioned record, and exposes the result
 * through static fields that every instance shares. Registered observers and an optional params
 * callback are told the result once the query ends, whether it succeeds or not. Observers that
 * register afterwards get the current value at once.
 */
package app.device;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.log.LoggerImpl;
import com.bytedance.bdtracker.OooO0O0_2$OooO0O0;

import app.adid.AdIdProvider;
import app.oaid.OaidProvider;
import app.oaid.OaidProviderFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public final class OaidManager {

    public static final String logTag = OaidManager.class.getSimpleName() + "#";

    /**
     * These static fields are written only inside initOaid and are read by addObserver, so they
     * hold whatever the most recent query from any instance produced.
     */
    public static String oaid;
    public static Map<String, String> extraParams;
    public static ParamsCallback paramsCallback;

    public final Context appContext;
    public final OaidStore store;
    public final OaidProvider idProvider;
    /**
     * This is decided once, at construction, from the provider; it is false when no provider could
     * be created.
     */
    public final boolean isLimited;

    public final ReentrantLock lock = new ReentrantLock();
    public final AtomicBoolean queryStarted = new AtomicBoolean(false);

    /**
     * This is set only when the provider returns a timed result, and it keeps its value across
     * later queries that return a plain result.
     */
    public Long cachedTime;

    public static final String tag = OaidManager.logTag;
    public static final List<IOaidObserver> observers = new ArrayList<IOaidObserver>();

    public OaidManager(Context context) {
        appContext = context.getApplicationContext();
        idProvider = OaidProviderFactory.create(context);
        if (idProvider != null) {
            isLimited = idProvider.isLimited(context);
        } else {
            isLimited = false;
        }
        store = new OaidStore(context);
    }

    /**
     * The list is copied under its lock so that callbacks run outside it. A null return on an
     * empty list makes notifyObservers skip the call entirely.
     */
    public static Object[] snapshotObservers() {
        synchronized (observers) {
            return observers.size() > 0 ? observers.toArray() : null;
        }
    }

    public static void notifyObservers(IOaidObserver.Oaid oaid, Object[] set) {
        if (oaid != null && set != null) {
            for (Object o : set) {
                ((IOaidObserver) o).onOaidLoaded(oaid);
            }
        }
    }

    /**
     * A late observer is told the current OAID straight away, and the params callback is run again
     * with the current params, so no result is missed by registering after the query.
     */
    public static void addObserver(IOaidObserver observer) {
        synchronized (observers) {
            observers.add(observer);
        }

        if (oaid != null) {
            notifyObservers(
                    new IOaidObserver.Oaid(oaid),
                    new Object[]{observer}
            );
        }

        Map<String, String> params = extraParams;
        if (params != null) {
            ParamsCallback callback = paramsCallback;
            if (callback != null) {
                ((OooO0O0_2$OooO0O0) callback).OooO00o(params);
            }
        }
    }

    public static void removeObserver(IOaidObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public void startQuery() {
        // The compare-and-set lets only the first call start a thread; the flag is never reset, so
        // each instance queries once.
        if (queryStarted.compareAndSet(false, true)) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    OaidManager.runInitOaid(OaidManager.this);
                }
            };
            String threadName = tag + "-query";
            if (TextUtils.isEmpty(threadName)) {
                threadName = "TrackerDr";
            }
            new Thread(new NamedRunnable(task, threadName), threadName).start();
        }
    }

    public static <K, V> void putIfNotNull(Map<K, V> map, K key, V value) {
        if (key != null && value != null) {
            map.put(key, value);
        }
    }

    /**
     * Empty keys and null values are skipped, and any failure from put is logged and swallowed
     * rather than thrown.
     */
    public static void putJsonSafe(JSONObject object, String key, Object value) {
        try {
            if (!TextUtils.isEmpty(key) && value != null) {
                object.put(key, value);
            }
        } catch (Throwable t) {
            LoggerImpl.global().error(1, "JSON put failed", t, new Object[0]);
        }
    }

    public static void runInitOaid(OaidManager manager) {
        manager.initOaid();
    }

    public final void initOaid() {
        LoggerImpl.global().debug(1, "Oaid#initOaid", new Object[0]);
        try {
            lock.lock();

            LoggerImpl.global().debug(1, "Oaid#initOaid exec", new Object[0]);
            OaidModel fetch = store.load();
            LoggerImpl.global().debug(1, "Oaid#initOaid fetch={}", new Object[]{fetch});

            // Publishing the stored record first keeps the previous OAID available if the provider
            // returns nothing this time.
            if (fetch != null) {
                oaid = fetch.oaid;
                extraParams = fetch.toMap();
            }

            long startTime = SystemClock.elapsedRealtime();
            String oaidValue = null;
            Boolean isLimitedValue = null;

            // When there is no provider or no result, pair.first stays null, no new record is
            // saved, and the stored values remain published.
            OaidProvider.Result oaidInfo = idProvider != null ? idProvider.getOaid(appContext) : null;
            if (oaidInfo != null) {
                oaidValue = oaidInfo.oaid;
                isLimitedValue = oaidInfo.isLimited;
                if (oaidInfo instanceof AdIdProvider.TimedResult) {
                    cachedTime = ((AdIdProvider.TimedResult) oaidInfo).timestamp;
                }
            }

            Pair<String, Boolean> pair = new Pair<String, Boolean>(oaidValue, isLimitedValue);
            // The duration covers only the provider call, not the store load.
            long duration = SystemClock.elapsedRealtime() - startTime;

            OaidModel model = null;
            if (pair.first != null) {
                String uuid = null;
                int version = -1;

                // The request id is carried over so that it stays stable across refreshes. The
                // version increments, e.g. stored version 3 gives 4.
                if (fetch != null) {
                    uuid = fetch.requestId;
                    version = fetch.version.intValue() + 1;
                }

                if (TextUtils.isEmpty(uuid)) {
                    uuid = UUID.randomUUID().toString();
                }
                // With no stored record, version is still -1 here and becomes 1. A stored version
                // of -1 gives 0, which also becomes 1.
                if (version <= 0) {
                    version = 1;
                }

                model = new OaidModel(
                        pair.first,
                        uuid,
                        pair.second,
                        duration,
                        System.currentTimeMillis(),
                        version,
                        cachedTime
                );
                store.save(model);
            }

            if (model != null) {
                oaid = model.oaid;
                extraParams = model.toMap();
            }

            LoggerImpl.global().debug(1, "Oaid#initOaid oaidModel={}", new Object[]{model});
        } finally {
            // The lock is released before notifying so observer code never runs while holding it.
            // The finally block means observers and the callback are still notified if loading or
            // saving throws; notifyObservers does nothing when oaid is null.
            lock.unlock();
            notifyObservers(new IOaidObserver.Oaid(oaid), snapshotObservers());
            ParamsCallback callback = paramsCallback;
            if (callback != null) {
                // Unlike addObserver, this passes params even when they are null, which happens
                // when there was neither a stored record nor a new one.
                Map<String, String> params = extraParams;
                ((OooO0O0_2$OooO0O0) callback).OooO00o(params);
            }
        }
    }
}
