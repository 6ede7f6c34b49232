/*
 * Reads and writes string settings by key. It goes through SystemProperties first and then through
 * FileConfig files stored under a .SystemConfig directory, one file per key.
 */
package app.config2;

import java.io.File;

import common.StringUtils;

public class SystemConfig {
    
    public static String readConfig(String key) {
        String res = "";
        try {
            res = SystemProperties.clearProperty(key);
        } catch (Throwable ignored) {

        }
        // An empty result from the property step falls back to the file .SystemConfig/<key>.
        if (StringUtils.isEmpty(res)) {
            return FileConfig.readFile(".SystemConfig"+File.separator+key);
        }
        return res;
    }

    public static void writeConfig(String key, String value) {
        try {
            SystemProperties.resetProperty(key, value);
        } catch (Throwable ignored) {

        }
        // The file copy is written only when FileConfig reports that it is available.
        if (FileConfig.isAvailable()) {
            FileConfig.writeFile(".SystemConfig"+File.separator+key, value);
        }
    }
}
