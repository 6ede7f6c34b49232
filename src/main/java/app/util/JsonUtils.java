package app.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON text to bean, over fastjson: public fields and setters are filled by name.
 */
public class JsonUtils {

    /**
     * Returns null for null or empty text; malformed text throws fastjson's JSONException.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
