// Stand-in for Tencent IM SDK v2 (com.tencent.imsdk.v2): offline push. There is no push service
// here, so it records whether the app is in the background and reports success.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    private boolean background;
    private int unreadCount;

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        background = true;
        this.unreadCount = unreadCount;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void doForeground(V2TIMCallback callback) {
        background = false;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
