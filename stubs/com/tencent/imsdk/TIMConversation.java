// Stand-in for Tencent IM SDK (com.tencent.imsdk): a conversation with one peer (C2C) or a group;
// keeps its messages for this login in arrival order.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private TIMMessage lastMsg;
    private int unreadCount;
    private final List<TIMMessage> messages = new ArrayList<>();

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
        messages.add(msg);
        if (incoming) {
            unreadCount++;
        }
    }

    /** Up to count messages before lastMsg (null: the newest), oldest first; on the main thread. */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callback) {
        final List<TIMMessage> page;
        synchronized (this) {
            int end = lastMsg == null ? messages.size() : Math.max(0, messages.indexOf(lastMsg));
            page = new ArrayList<>(messages.subList(Math.max(0, end - count), end));
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(page));
    }

    /** Marks every message up to and including lastMsg (null: all) as read. */
    public void setReadMessage(TIMMessage lastMsg, TIMCallBack callback) {
        synchronized (this) {
            if (lastMsg == null) {
                unreadCount = 0;
            } else {
                unreadCount = Math.max(0, messages.size() - 1 - messages.indexOf(lastMsg));
            }
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onSuccess);
        }
    }
}
