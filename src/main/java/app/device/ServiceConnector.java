package app.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Binds a service, reads one value through it and unbinds. Blocks up to 3 s for the binding, so
 * it runs off the main thread.
 */
public final class ServiceConnector {

    public interface ServiceAdapter<S, R> {
        S toInterface(IBinder binder);

        R fetchId(S service) throws RemoteException;
    }

    /** The value, or null when the service does not bind in time or fails. */
    public static <S, R> R fetch(Context context, Intent intent, ServiceAdapter<S, R> adapter) {
        final BlockingQueue<IBinder> binders = new ArrayBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return null;
            }
            IBinder binder = binders.poll(3, TimeUnit.SECONDS);
            return binder == null ? null : adapter.fetchId(adapter.toInterface(binder));
        } catch (Exception e) {
            return null;
        } finally {
            try {
                context.unbindService(connection);
            } catch (Exception ignored) {
                // not bound
            }
        }
    }
}
