/*
 * Puts the value that OooOO0_2.OooO0O0 returns for this context under "access". It is essential
 * but may be empty, and fillInfo reports success whatever that value is.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkInfoProvider extends BaseHeaderProvider {
    public final Context context;

    public NetworkInfoProvider(Context context) {
        super(true, true);
        this.context = context;
    }

    @Override
    public String getProviderName() {
        return "Net";
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean fillInfo(JSONObject header) throws JSONException {
        JsonUtils.put(header, "access", com.bytedance.bdtracker.OooOO0_2.OooO0O0(context, true));
        return true;
    }
}
