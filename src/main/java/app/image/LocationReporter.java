package app.image;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.drametra.langbor.base.AppManager;

import org.greenrobot.eventbus.EventBus;

import app.chat.LocalCache;
import app.model.StringHolder;
import app.util.EmptyUtil;

/**
 * Takes one location fix once location is granted and keeps it where the nearby lists read it:
 * the coordinates in PrefsHelper (sent with each nearby request) and the city in PrefsHelper and
 * LocalCache. A StringHolder with the city tells the open lists to reload.
 */
public class LocationReporter extends BDAbstractLocationListener {

    private static LocationReporter instance;
    private LocationClient client;

    public static LocationReporter getInstance() {
        if (instance == null) {
            instance = new LocationReporter();
        }
        return instance;
    }

    public void start() {
        try {
            if (client == null) {
                client = new LocationClient(AppManager.getInstance());
                client.registerLocationListener(this);
            }
            client.start();
        } catch (Exception e) {
            // Without the privacy agreement the client can't be built: the lists keep the last fix.
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        client.stop();
        if (location == null) {
            return;
        }
        int type = location.getLocType();
        if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                && type != BDLocation.TypeOffLineLocation) {
            return;
        }
        PrefsHelper.setCodeLocation(AppManager.getInstance(), String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()));
        if (!EmptyUtil.isEmptyString(location.getCity())) {
            PrefsHelper.setCity(AppManager.getInstance(), location.getCity());
            LocalCache.setAddress(location.getCity());
        }
        EventBus.getDefault().post(new StringHolder(location.getCity()));
    }
}
