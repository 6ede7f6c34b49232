package app.device;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;

/**
 * A model written to and read from a JSON object.
 */
public abstract class JsonModel {

    public abstract JSONObject toJson();

    public abstract void fromJson(JSONObject obj);

    /**
     * A new clazz (through its no-argument constructor) filled from obj; null for a null obj.
     */
    public static <T extends JsonModel> T fromJson(JSONObject obj, Class<T> clazz)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (obj == null) {
            return null;
        }
        T model = clazz.getDeclaredConstructor().newInstance();
        model.fromJson(obj);
        return model;
    }
}
