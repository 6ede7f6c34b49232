// Stand-in for Baidu location (com.baidu.location), a device (positioning) that this machine
// doesn't have. start() answers every registered listener once, on the main thread, with the
// location of the stand-in setting, or with null (no fix) when none is set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static volatile boolean agreePrivacy;
    private static volatile BDLocation standInLocation;

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /** Like the SDK, a client can only be built once the user has agreed to the privacy terms. */
    public LocationClient(Context context) {
        if (!agreePrivacy) {
            throw new IllegalStateException("LocationClient needs setAgreePrivacy(true) first");
        }
        this.context = context;
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    /** Stand-in setting: the fix (with its POI list) that start() reports; null means no fix. */
    public static void setStandInLocation(BDLocation location) {
        standInLocation = location;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation fix = standInLocation;
                // The POI list is only part of the fix when the option asks for it.
                if (fix != null && !option.isNeedLocationPoiList()) {
                    BDLocation full = fix;
                    fix = new BDLocation(full.getNrlResult(), null);
                    fix.setLatitude(full.getLatitude());
                    fix.setLongitude(full.getLongitude());
                    fix.setCity(full.getCity());
                }
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
