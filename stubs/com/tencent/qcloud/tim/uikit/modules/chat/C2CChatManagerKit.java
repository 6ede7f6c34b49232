// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit.modules.chat): the one-to-one chat that is
// open, its messages (ChatProvider) and sending into it.
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.Collections;
import java.util.List;

public class C2CChatManagerKit implements TIMMessageListener {
    private static final String MODULE = "C2CChatManagerKit";
    private static final int ERR_NO_CHAT = 6017;

    private static C2CChatManagerKit instance;

    private ChatInfo currentChatInfo;
    private ChatProvider provider;
    private boolean chatting;

    public static synchronized C2CChatManagerKit getInstance() {
        if (instance == null) {
            instance = new C2CChatManagerKit();
        }
        return instance;
    }

    /** Opens a chat (null closes it): a fresh provider collects its messages. */
    public void setCurrentChatInfo(ChatInfo chatInfo) {
        currentChatInfo = chatInfo;
        provider = chatInfo == null ? null : new ChatProvider();
        if (chatInfo != null) {
            TIMManager.getInstance().addMessageListener(this);
        } else {
            TIMManager.getInstance().removeMessageListener(this);
        }
    }

    public ChatInfo getCurrentChatInfo() {
        return currentChatInfo;
    }

    public ChatProvider getProvider() {
        return provider;
    }

    /** Whether a chat screen is showing. */
    public void setChatting(boolean chatting) {
        this.chatting = chatting;
    }

    /** Sends into the open chat; isRetry marks a resend and sends the same way. */
    public void sendMessage(final MessageInfo message, boolean isRetry, final IUIKitCallBack callBack) {
        final ChatInfo chatInfo = currentChatInfo;
        if (chatInfo == null || message == null || message.getTIMMessage() == null) {
            if (callBack != null) {
                callBack.onError(MODULE, ERR_NO_CHAT, chatInfo == null ? "no chat is open" : "no message");
            }
            return;
        }
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatInfo.getId());
        if (conversation == null) {
            if (callBack != null) {
                callBack.onError(MODULE, ERR_NO_CHAT, "chat has no id");
            }
            return;
        }
        conversation.sendMessage(message.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(MODULE, code, desc);
                }
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                // Shown only if the same chat is still open.
                if (chatInfo == currentChatInfo && provider != null) {
                    provider.addMessageInfoList(Collections.singletonList(message));
                }
                if (callBack != null) {
                    callBack.onSuccess(msg);
                }
            }
        });
    }

    /** Adds incoming messages of the open chat to its provider; other listeners still get them. */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        ChatInfo chatInfo = currentChatInfo;
        if (chatInfo == null || provider == null) {
            return false;
        }
        for (TIMMessage msg : msgs) {
            TIMConversation conversation = msg.getConversation();
            if (conversation != null && conversation.getType() == TIMConversationType.C2C
                    && conversation.getPeer().equals(chatInfo.getId())) {
                List<MessageInfo> list = MessageInfoUtil.TIMMessage2MessageInfo(msg, false);
                provider.addMessageInfoList(list);
            }
        }
        return false;
    }
}
