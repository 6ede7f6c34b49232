package app.util;

import android.os.Build;

/**
 * Describes the phone for the sign-in and device reports: the callers send
 * "Android " + getDevice() as "core" and getModel() as "model".
 */
public class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * The Android system version, e.g. "14".
     */
    public static String getDevice() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The phone model, e.g. "Pixel 7".
     */
    public static String getModel() {
        return Build.MODEL;
    }
}
