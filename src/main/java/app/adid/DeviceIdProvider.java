package app.adid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.device.ServiceConnector;

/**
 * Reads the id from a vendor's bound service of package servicePackage, when it is installed.
 */
public abstract class DeviceIdProvider<T> extends AdIdProvider {
    public final String servicePackage;

    protected DeviceIdProvider(String servicePackage) {
        this.servicePackage = servicePackage;
    }

    public abstract Intent buildServiceIntent(Context context);

    public abstract ServiceConnector.ServiceAdapter<T, String> createAdapter();

    @Override
    protected String readId(Context context) {
        try {
            context.getPackageManager().getPackageInfo(servicePackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return ServiceConnector.fetch(context, buildServiceIntent(context), createAdapter());
    }
}
