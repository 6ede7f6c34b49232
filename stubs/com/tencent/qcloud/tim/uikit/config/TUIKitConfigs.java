// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit.config): the kit's settings, handed to
// TUIKit.init. The app keeps the kit's defaults, so it holds no settings yet.
package com.tencent.qcloud.tim.uikit.config;

public class TUIKitConfigs {
    private static final TUIKitConfigs configs = new TUIKitConfigs();

    public static TUIKitConfigs getConfigs() {
        return configs;
    }
}
