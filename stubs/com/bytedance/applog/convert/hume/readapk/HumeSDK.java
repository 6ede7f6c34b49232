// Stand-in for ByteDance AppLog's HumeSDK (com.bytedance.applog.convert.hume.readapk), which reads
// the ad channel written into the APK. The stand-in reads nothing: the channel is "" unless the
// stand-in setting gives one.
package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;

public class HumeSDK {
    private static volatile String standInChannel = "";

    private HumeSDK() {
    }

    /** Stand-in setting: the channel getChannel answers; null counts as "". */
    public static void setStandInChannel(String channel) {
        standInChannel = channel == null ? "" : channel;
    }

    public static String getChannel(Context context) {
        return standInChannel;
    }
}
