/*
 * Both methods remove the named JVM system property with System.clearProperty and swallow any
 * exception. clearProperty then returns an empty string.
 */
package app.config2;

public class SystemProperties {

    public static String clearProperty(String key) {
        try {
            System.clearProperty(key);
        } catch (Throwable e) {

        }
        return "";
    }

    public static void resetProperty(String key, String value) {
        try {
            System.clearProperty(key);
        } catch (Throwable e) {

        }
    }
}
