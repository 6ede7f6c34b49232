package app.oaid;

import android.content.Context;
import android.os.Build;

import app.adid.SamsungDeviceIdProvider;

/**
 * The OAID reader of this device's maker; null for makers without one.
 */
public final class OaidProviderFactory {

    public static OaidProvider create(Context context) {
        if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            return new SamsungDeviceIdProvider();
        }
        return null;
    }
}
