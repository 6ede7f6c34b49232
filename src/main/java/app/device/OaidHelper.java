package app.device;

import android.content.Context;

import java.util.Map;

/**
 * The OAID header params: the first call starts OaidManager's query; until it has an answer (or
 * a saved one) this gives null.
 */
final class OaidHelper {
    private static OaidManager manager;

    static synchronized Map<String, String> getOaid(Context context) {
        if (manager == null) {
            manager = new OaidManager(context);
            manager.startQuery();
        }
        return OaidManager.extraParams;
    }
}
