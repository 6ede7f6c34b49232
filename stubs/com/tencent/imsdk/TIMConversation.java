// Stand-in for Tencent IM SDK (com.tencent.imsdk): a conversation with one peer (C2C) or a group.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private TIMMessage lastMsg;
    private int unreadCount;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public synchronized TIMMessage getLastMsg() {
        return lastMsg;
    }

    public synchronized int getUnreadMessageNum() {
        return unreadCount;
    }

    /** Sends through the relay; the callback runs on the main thread. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMManager.getInstance().send(this, msg, callback);
    }

    /** Records a sent (incoming false) or received (incoming true) message. */
    synchronized void onMessage(TIMMessage msg, boolean incoming) {
        msg.setConversation(this);
        if (lastMsg == null || msg.timestamp() >= lastMsg.timestamp()) {
            lastMsg = msg;
        }
        if (incoming) {
            unreadCount++;
        }
    }
}
