// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit.modules.conversation): the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.List;

public class ConversationManagerKit {
    private static ConversationManagerKit instance;

    public static synchronized ConversationManagerKit getInstance() {
        if (instance == null) {
            instance = new ConversationManagerKit();
        }
        return instance;
    }

    /** Reads the current conversations (newest first) and hands them to callBack, which may be null. */
    public void loadConversation(IUIKitCallBack callBack) {
        List<TIMConversation> conversations = TIMManager.getInstance().getConversationList();
        if (callBack != null) {
            callBack.onSuccess(conversations);
        }
    }
}
