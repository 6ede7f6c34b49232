// Stand-in for Tencent IM SDK v2 (com.tencent.imsdk.v2): entry point of the v2 API.
package com.tencent.imsdk.v2;

public class V2TIMManager {
    private static final V2TIMOfflinePushManager offlinePushManager = new V2TIMOfflinePushManager();

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return offlinePushManager;
    }
}
