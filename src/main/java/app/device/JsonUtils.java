package app.device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header fields: a null or empty value leaves the key out.
 */
final class JsonUtils {

    static void put(JSONObject json, String key, Object value) throws JSONException {
        if (value != null && !"".equals(value)) {
            json.put(key, value);
        }
    }
}
