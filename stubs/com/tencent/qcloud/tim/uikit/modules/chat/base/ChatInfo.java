// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit.modules.chat.base), with the app's added t_id:
// who a chat is with. Travels in intents as extra "chatInfo".
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.TIMConversationType;

import java.io.Serializable;

public class ChatInfo implements Serializable {
    private TIMConversationType type = TIMConversationType.C2C;
    /** Conversation peer: the other user's IM id (idcard) or the group id. */
    private String id;
    private String chatName;
    /** The other user's server user id. */
    private int t_id;

    public void setType(TIMConversationType type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public int getT_id() {
        return t_id;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public void setT_id(int t_id) {
        this.t_id = t_id;
    }
}
