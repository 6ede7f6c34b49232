/*
 * Thin wrappers over private SharedPreferences. In each, key names the preferences file and name
 * names the entry, and the writers commit synchronously.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class PreferencesHelper {
    public static void putString(Context context, String key, String name, String value){
        // A null value leaves any stored entry as it was.
        if(value==null)return;
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null){
            editor.putString(name, value);
            // commit blocks until the write finishes, and its boolean result is ignored.
            editor.commit();
        }
    }

    /**
     * Every map entry goes into one editor and one commit, so all entries are written together. A
     * null map writes nothing.
     */
    public static void putAll(Context context,String key,Map<String,String> map){
        if(map==null)return;
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            Set<String> keys = map.keySet();
            for(String s : keys) {
                String v = map.get(s);
                editor.putString(s,v);
            }
            editor.commit();
        }
    }

    public static String getString4(Context context, String key, String name, String value){
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Returns the given value when the entry is absent.
        return preferences.getString(name, value);
    }
}
