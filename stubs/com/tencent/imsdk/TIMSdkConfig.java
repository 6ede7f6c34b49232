// Stand-in for Tencent IM SDK (com.tencent.imsdk): SDK start settings.
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;
    private int logLevel;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
