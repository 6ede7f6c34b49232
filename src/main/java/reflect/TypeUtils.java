/*
 * Reflection helpers. getRawClass reduces a Class or a parameterized type to its raw Class,
 * recursing through getRawType, and throws IllegalArgumentException for any other Type kind such
 * as type variables, wildcards or generic arrays. isPrimitiveOrBoxed accepts primitives, the eight
 * wrapper classes, String and Void.
 */
package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeUtils {
    public static Class<?> getRawClass(Type t) {
        if (t instanceof Class<?>) {
            return (Class<?>)t;
        }

        if (t instanceof ParameterizedType) {
            return getRawClass(((ParameterizedType) t).getRawType());
        }

        throw new IllegalArgumentException("TODO");
    }

    /**
     * clazz must not be null; a null argument throws NullPointerException on the first check.
     */
    public static boolean isPrimitiveOrBoxed(Class<?> clazz) {
        if (clazz.isPrimitive()) return true;
        if (clazz.equals(String.class)) return true;
        if (clazz.equals(Integer.class)) return true;
        if (clazz.equals(Long.class)) return true;
        if (clazz.equals(Double.class)) return true;
        if (clazz.equals(Float.class)) return true;
        if (clazz.equals(Boolean.class)) return true;
        if (clazz.equals(Short.class)) return true;
        if (clazz.equals(Character.class)) return true;
        if (clazz.equals(Byte.class)) return true;
        if (clazz.equals(Void.class)) return true;
        return false;
    }
}
