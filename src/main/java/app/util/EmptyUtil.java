/*
 * Decides whether a value counts as empty by dispatching on its runtime type to a type-specific
 * check. Strings and buffers are empty when null or blank, and the text "null" also counts for
 * strings. Lists are empty when null, when they have no elements, or when their first element is
 * null. Long and Integer are empty only when null, and any other type only when null.
 */
package app.util;

import java.util.List;
import java.util.Set;

public class EmptyUtil {
    public static boolean isEmpty(Object obj) {
        if (obj instanceof String) {
            return isEmptyString((String) obj);
        } else if (obj instanceof Long) {
            return isNullLong((Long) obj);
        } else if (obj instanceof Integer) {
            return isNullInteger((Integer) obj);
        } else if (obj instanceof StringBuffer) {
            return isEmptyBuffer((StringBuffer) obj);
        } else if (obj instanceof List) {
            return isEmptyList((List) obj);
        } else if (obj instanceof Set) {
            return isEmptySet((Set) obj);
        } else if (obj instanceof String[]) {
            return isEmptyArray((String[]) obj);
        } else if (obj instanceof Object[]) {
            return isEmptyObjectArray((Object[]) obj);
        } else {
            // Maps, other collections and other types get only a null check, so an empty Map is
            // not reported as empty.
            return obj == null;
        }
    }

    public static boolean isEmptyString(String str) {
        // Whitespace-only text such as "  " and the literal text "null" both count as empty.
        if (null == str || 0 == str.length() || str.trim().equals("") || "null".equals(str)) {
            return true;
        }
        return false;
    }

    public static boolean isEmptyList(List list) {
        if ((null == list) || list.isEmpty()) {
            return true;
        }

        // Only the first element is checked, so [null, "a"] counts as empty while ["a", null] does
        // not.
        if (null == list.get(0)) {
            return true;
        }

        return false;
    }

    public static boolean isEmptySet(Set set) {
        if ((null == set) || set.isEmpty()) {
            return true;
        }

        return false;
    }

    public static boolean isEmptyArray(String[] array) {
        if (null == array || 0 == array.length) {
            return true;
        }

        return false;
    }

    public static boolean isEmptyBuffer(StringBuffer buffer) {
        // Whitespace-only buffer content counts as empty, just as it does for strings.
        if (null == buffer || 0 == buffer.length() || buffer.toString().trim().equals("")) {
            return true;
        }
        return false;
    }

    public static boolean isNullInteger(Integer i) {
        if (null == i) {
            return true;
        }
        return false;
    }

    public static boolean isNullLong(Long i) {
        if (null == i) {
            return true;
        }
        return false;
    }

    public static boolean isEmptyObjectArray(Object[] objArray) {
        if (null == objArray || 0 == objArray.length) {
            return true;
        }

        return false;
    }
}
