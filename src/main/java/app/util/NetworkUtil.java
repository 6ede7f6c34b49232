/*
 * Reports whether the application context's ConnectivityManager has an active network that is
 * available. When there is no active network, the result is false.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drametra.langbor.base.AppManager;

public class NetworkUtil {
    public static boolean isNetworkAvailable() {
        Context context = AppManager.getInstance();
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

}
