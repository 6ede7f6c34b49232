/*
 * Stores and reads single string values in private SharedPreferences, encrypting with
 * Crypto.encrypt before writing through PreferencesHelper.putAll and decrypting after
 * PreferencesHelper.getString4. Both methods hold the EncryptedPrefs class lock.
 */
package app.config2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.crypto.Crypto;
import common.StringUtils;

public class EncryptedPrefs {
    public static String readEncrypted(Context context,String key,String name){
        synchronized (EncryptedPrefs.class) {
            String result = null;
            // A null context or an empty key or name returns null without touching storage.
            if (context == null || StringUtils.isEmpty(key) || StringUtils.isEmpty(name)) return result;
            try {
                String res = PreferencesHelper.getString4(context, key, name, "");
                // Only a non-empty stored string is decrypted with Crypto.getKey(). Any read or
                // decrypt failure is swallowed, and null is returned.
                if (!StringUtils.isEmpty(res))
                    result = Crypto.decrypt(Crypto.getKey(), res);
                return result;
            } catch (Throwable ignored) {

            }
        }
        return null;
    }

    public static void writeEncrypted(Context context,String key,String name,String value){
        synchronized (EncryptedPrefs.class) {
            // Invalid input returns silently. Encryption or storage failures are also swallowed,
            // so the caller gets no signal when nothing was written.
            if (StringUtils.isEmpty(key) || StringUtils.isEmpty(name) || context == null) return;
            try {
                String res = Crypto.encrypt(Crypto.getKey(), value);
                Map<String, String> map = new HashMap<>();
                map.put(name, res);
                PreferencesHelper.putAll(context, key, map);
            } catch (Throwable ignored) {

            }
        }
    }
}
