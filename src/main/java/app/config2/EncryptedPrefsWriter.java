/*
 * Encrypts one value and stores it under name in the preferences file named key, the same steps as
 * EncryptedPrefs.writeEncrypted.
 */
package app.config2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.crypto.Crypto;
import common.StringUtils;

public class EncryptedPrefsWriter {

    /**
     * A static synchronized method locks EncryptedPrefsWriter.class, which is a different monitor
     * from the one EncryptedPrefs holds.
     */
    public synchronized static void writeEncrypted(Context context,String key,String name,String value){
        if(StringUtils.isEmpty(key) || StringUtils.isEmpty(name) || context == null)return;
        try {
            String res = Crypto.encrypt(Crypto.getKey(),value);
            Map<String,String> map = new HashMap<>();
            map.put(name,res);
            PreferencesHelper.putAll(context,key,map);
        } catch (Throwable ignored) {

        }
    }
}
