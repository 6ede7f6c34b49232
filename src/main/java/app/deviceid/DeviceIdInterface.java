package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The client side of Samsung's Device ID Service: getId() asks it for the OAID over binder.
 */
public interface DeviceIdInterface extends IInterface {

    String getId() throws RemoteException;

    abstract class Stub extends Binder implements DeviceIdInterface {
        static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";

        public static DeviceIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof DeviceIdInterface ? (DeviceIdInterface) local : new Proxy(binder);
        }

        public static class Proxy implements DeviceIdInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
