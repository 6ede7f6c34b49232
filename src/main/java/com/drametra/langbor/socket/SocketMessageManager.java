package com.drametra.langbor.socket;

import com.drametra.langbor.socket.domain.SocketResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.callback.ValueCallback;

/**
 * Hands each socket message to the screens that subscribed to its mid. ConnectHelper delivers on
 * the main thread, so subscribers may touch views.
 */
public class SocketMessageManager {

    private static final SocketMessageManager instance = new SocketMessageManager();

    /** Subscriber to the mids it wants, in subscription order. Guarded by this. */
    private final Map<ValueCallback<SocketResponse>, Set<Integer>> subscribers = new LinkedHashMap<>();

    private SocketMessageManager() {
    }

    public static SocketMessageManager get() {
        return instance;
    }

    /**
     * Adds mids to what callback receives; subscribing again adds to the earlier mids.
     */
    public synchronized void subscribe(ValueCallback<SocketResponse> callback, int... mids) {
        if (callback == null || mids == null) {
            return;
        }
        Set<Integer> set = subscribers.get(callback);
        if (set == null) {
            set = new HashSet<>();
            subscribers.put(callback, set);
        }
        for (int mid : mids) {
            set.add(mid);
        }
    }

    public synchronized void unsubscribe(ValueCallback<SocketResponse> callback) {
        subscribers.remove(callback);
    }

    /**
     * Calls every subscriber of response.mid. The list is copied first, so a subscriber may
     * unsubscribe (e.g. finish its screen) while it handles the message.
     */
    void dispatch(SocketResponse response) {
        List<ValueCallback<SocketResponse>> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<ValueCallback<SocketResponse>, Set<Integer>> entry : subscribers.entrySet()) {
                if (entry.getValue().contains(response.mid)) {
                    targets.add(entry.getKey());
                }
            }
        }
        for (ValueCallback<SocketResponse> target : targets) {
            target.execute(response);
        }
    }
}
