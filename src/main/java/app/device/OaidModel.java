package app.device;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One OAID reading: the id, the request id it was saved under, whether tracking is limited, how
 * long the query took, when, how many readings the request id has had, and when the reader got it.
 */
public final class OaidModel {
    public final String oaid;
    public final String requestId;
    public final Boolean isLimited;
    public final Long takeMs;
    public final Long time;
    public final Integer version;
    public final Long cachedTime;

    public OaidModel(String oaid, String requestId, Boolean isLimited, Long takeMs, Long time, Integer version, Long cachedTime) {
        this.oaid = oaid;
        this.requestId = requestId;
        this.isLimited = isLimited;
        this.takeMs = takeMs;
        this.time = time;
        this.version = version;
        this.cachedTime = cachedTime;
    }

    /** The reading as header params; unknown values are left out. */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        OaidManager.putIfNotNull(map, "id", oaid);
        OaidManager.putIfNotNull(map, "req_id", requestId);
        OaidManager.putIfNotNull(map, "is_track_limited", isLimited == null ? null : String.valueOf(isLimited));
        OaidManager.putIfNotNull(map, "take_ms", takeMs == null ? null : String.valueOf(takeMs));
        OaidManager.putIfNotNull(map, "time", time == null ? null : String.valueOf(time));
        OaidManager.putIfNotNull(map, "query_times", version == null ? null : String.valueOf(version));
        OaidManager.putIfNotNull(map, "cached_time", cachedTime == null ? null : String.valueOf(cachedTime));
        return map;
    }

    String toJson() {
        JSONObject json = new JSONObject();
        OaidManager.putJsonSafe(json, "id", oaid);
        OaidManager.putJsonSafe(json, "req_id", requestId);
        OaidManager.putJsonSafe(json, "is_track_limited", isLimited);
        OaidManager.putJsonSafe(json, "take_ms", takeMs);
        OaidManager.putJsonSafe(json, "time", time);
        OaidManager.putJsonSafe(json, "query_times", version);
        OaidManager.putJsonSafe(json, "cached_time", cachedTime);
        return json.toString();
    }

    /** The model saved as json, or null when it is unreadable or has no id. */
    static OaidModel fromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            if (!json.has("id")) {
                return null;
            }
            return new OaidModel(json.getString("id"), json.optString("req_id", null),
                    json.has("is_track_limited") ? json.getBoolean("is_track_limited") : null,
                    json.optLong("take_ms"), json.optLong("time"), json.optInt("query_times", 1),
                    json.has("cached_time") ? json.getLong("cached_time") : null);
        } catch (Exception e) {
            return null;
        }
    }
}
