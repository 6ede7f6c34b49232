/*
 * Static probes used by EventBusCore's initializer. hasLooper reflectively checks that
 * android.os.Looper exists and returns a main looper; newAndroidComponents builds
 * AndroidComponentsImpl through its public no-argument constructor and returns null on any
 * Throwable. hasAndroidComponents returns true.
 */
package app.log2;

import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;


public class AndroidComponentsFactory {

    @Nullable
    public static EventBusCore newAndroidComponents() {
        try {
            return AndroidComponentsImpl.class.getConstructor().newInstance();
        } catch (Throwable t) {
            // the implementation could not be created
        }
        return null;
    }

    public static boolean hasLooper() {
        try {
            // Loading Looper by name makes its absence return false instead of failing class
            // loading.
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method mainMethod = looperClass.getDeclaredMethod("getMainLooper");
            Object result = mainMethod.invoke(null);
            return result != null;
        } catch (ClassNotFoundException | NoSuchMethodException |
                IllegalAccessException | InvocationTargetException e) {
        }
        return false;
    }

    public static boolean hasAndroidComponents() {
        return true;
    }
}
