package im;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * Builds the TUIKit configuration that AppManager starts the IM kit with.
 */
public class ChatConfigBuilder {

    /**
     * The app keeps TUIKit's default settings, so this hands back the shared configs unchanged.
     */
    public TUIKitConfigs build(Context context) {
        return TUIKitConfigs.getConfigs();
    }
}
