/*
 * Binds to a system service named by an explicit package and class, turns the returned binder into
 * a DeviceIdInterface, and reads the id string through it. The base DeviceIdProvider receives the
 * package name, asks this class for the bind intent, and uses the adapter first to convert the
 * binder and then to fetch the id.
 */
package app.adid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import app.device.ServiceConnector;
import app.deviceid.DeviceIdInterface;

/**
 * Reads the device id from Samsung's Device ID Service.
 */
public final class SamsungDeviceIdProvider extends DeviceIdProvider<DeviceIdInterface> {

    public SamsungDeviceIdProvider() {
        // The same package string appears in the intent below, so both must change together.
        super("com.samsung.android.deviceidservice");
    }

    @Override
    public Intent buildServiceIntent(Context context) {
        return new Intent().setClassName(
                "com.samsung.android.deviceidservice",
                "com.samsung.android.deviceidservice.DeviceIdService");
    }

    @Override
    public ServiceConnector.ServiceAdapter<DeviceIdInterface, String> createAdapter() {
        return new ServiceConnector.ServiceAdapter<DeviceIdInterface, String>() {
            @Override
            public DeviceIdInterface toInterface(IBinder binder) {
                return DeviceIdInterface.Stub.asInterface(binder);
            }

            @Override
            public String fetchId(DeviceIdInterface service) throws RemoteException {
                return ((DeviceIdInterface.Stub.Proxy) service).getId();
            }
        };
    }
}
