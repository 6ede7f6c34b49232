/*
 * When settings enable it, adds the map from OaidHelper as a nested "oaid" object. It is essential
 * and may not be empty.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class OaidProvider extends BaseHeaderProvider {
    public final Context context;
    public final ConfigManager settings;

    public OaidProvider(Context context, ConfigManager settings) {
        super(true, false);
        this.context = context;
        this.settings = settings;
    }

    @Override
    public boolean fillInfo(JSONObject header) throws JSONException {
        SharedPreferences preferences = settings.preferences;
        // When disabled, this returns success without writing to the header.
        if (!settings.isOaidEnabled()) {
            return true;
        } else {
            Map oaid = OaidHelper.getOaid(context);
            if (oaid != null) {
                header.put("oaid", new JSONObject(oaid));
                return true;
            } else {
                // A null map from OaidHelper makes fillInfo report failure and leaves the header
                // unchanged.
                return false;
            }
        }
    }

    @Override
    public String getProviderName() {
        return "Oaid";
    }
}
