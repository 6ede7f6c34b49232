package app.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last OAID reading in the app's preferences.
 */
public final class OaidStore {
    private static final String KEY = "oaid";
    private final SharedPreferences preferences;

    public OaidStore(Context context) {
        preferences = context.getSharedPreferences("device_oaid", Context.MODE_PRIVATE);
    }

    /** The saved reading, or null. */
    public OaidModel load() {
        String text = preferences.getString(KEY, null);
        return text == null ? null : OaidModel.fromJson(text);
    }

    public void save(OaidModel model) {
        preferences.edit().putString(KEY, model.toJson()).apply();
    }
}
