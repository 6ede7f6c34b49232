// Stand-in for Tencent IM SDK (com.tencent.imsdk): one page of the conversation list.
package com.tencent.imsdk;

import java.util.List;

public class TIMConversationSucc {
    private final List<TIMConversation> conversationList;
    private final long nextTs;

    public TIMConversationSucc(List<TIMConversation> conversationList, long nextTs) {
        this.conversationList = conversationList;
        this.nextTs = nextTs;
    }

    public List<TIMConversation> getConversationList() {
        return conversationList;
    }

    /** Last-message time of the page's last conversation; pass it back as the next page's start. */
    public long getNextTs() {
        return nextTs;
    }
}
