// Stand-in for ByteDance AppLog's internal network helper (com.bytedance.bdtracker, no public
// name): the device's network type as the "access" header names it.
package com.bytedance.bdtracker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class OooOO0_2 {

    /** "wifi", "mobile", or "" with no connection; refresh is not used here. */
    public static String OooO0O0(Context context, boolean refresh) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
