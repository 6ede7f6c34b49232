/*
 * Holds one set of attribution values (campaign tags, share and custom parameters, deep-link data,
 * re-engagement settings and a token) and converts it to and from a flat JSON object. Both
 * directions use the same JSON keys, so a fromJson call on the output of toJson restores every
 * field.
 */
package app.device;

import org.json.JSONObject;

public final class AttributionData extends JsonModel {
    public String name;
    public String utmCampaign;
    public String utmSource;
    public String utmMedium;
    public String utmContent;
    public String utmTerm;
    public String shareUser;
    public String adMaster;
    public String param1;
    public String param2;
    public String param3;
    public String param4;
    public String trDp;
    public String deeplinkValue;
    public boolean retargeting;
    /**
     * Both re-engagement fields default to 0 when read from JSON that lacks their key.
     */
    public int reengagementWindow;
    public long reengagementTime;
    public String token;

    @Override
    public JSONObject toJson() {
        // A null String field makes put remove its key, so null fields are left out of the output
        // rather than written as JSON null.
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", name);
            obj.put("utm_campaign", utmCampaign);
            obj.put("utm_source", utmSource);
            obj.put("utm_medium", utmMedium);
            obj.put("utm_content", utmContent);
            obj.put("utm_term", utmTerm);
            obj.put("tr_shareuser", shareUser);
            obj.put("tr_admaster", adMaster);
            obj.put("tr_param1", param1);
            obj.put("tr_param2", param2);
            obj.put("tr_param3", param3);
            obj.put("tr_param4", param4);
            obj.put("tr_dp", trDp);
            obj.put("is_retargeting", retargeting);
            obj.put("reengagement_window", reengagementWindow);
            obj.put("reengagement_time", reengagementTime);
            obj.put("deeplink_value", deeplinkValue);
            obj.put("token", token);
        } catch (Throwable t) {
            // put(String, Object) declares the checked JSONException; rethrowing it unchecked lets
            // toJson keep a signature with no throws clause while the caller still sees the
            // original exception type.
            throw sneakyThrow(t);
        }

        return obj;
    }

    @Override
    public void fromJson(JSONObject obj) {
        // A null argument leaves every field unchanged instead of resetting it.
        if (obj != null) {
            // A missing key yields null for each String field because the fallback passed to
            // optString is null.
            name = obj.optString("name", null);
            utmCampaign = obj.optString("utm_campaign", null);
            utmSource = obj.optString("utm_source", null);
            utmMedium = obj.optString("utm_medium", null);
            utmContent = obj.optString("utm_content", null);
            utmTerm = obj.optString("utm_term", null);
            shareUser = obj.optString("tr_shareuser", null);
            adMaster = obj.optString("tr_admaster", null);
            param1 = obj.optString("tr_param1", null);
            param2 = obj.optString("tr_param2", null);
            param3 = obj.optString("tr_param3", null);
            param4 = obj.optString("tr_param4", null);
            // Missing or unparsable values fall back to false, 0 and 0L for these primitive
            // fields.
            retargeting = obj.optBoolean("is_retargeting");
            reengagementWindow = obj.optInt("reengagement_window");
            reengagementTime = obj.optLong("reengagement_time");
            trDp = obj.optString("tr_dp", null);
            deeplinkValue = obj.optString("deeplink_value", null);
            token = obj.optString("token", null);
        }
    }

    // Rethrows any throwable unchecked, keeping its original type.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
