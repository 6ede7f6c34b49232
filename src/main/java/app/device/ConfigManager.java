package app.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device-header settings kept in the app's preferences.
 */
public final class ConfigManager {
    public final SharedPreferences preferences;

    public ConfigManager(Context context) {
        preferences = context.getSharedPreferences("device_config", Context.MODE_PRIVATE);
    }

    /** Whether the OAID goes into the header; on unless turned off. */
    public boolean isOaidEnabled() {
        return preferences.getBoolean("oaid_enabled", true);
    }
}
