// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit): starts the UI kit over the IM stand-in.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {

    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        TIMManager.getInstance().init(context.getApplicationContext(), new TIMSdkConfig(sdkAppId));
    }
}
