// Stand-in for Tencent IM SDK (com.tencent.imsdk): a message made of elements. Messages travel
// through the stub server's IM relay (see TIMManager).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private TIMConversation conversation;
    private String sender = "";
    /** The nick the sender had stored when the relay took the message; empty if none. */
    private String senderNick = "";
    /** Seconds since the epoch; 0 until sent or received. */
    private long timestamp;

    public TIMMessage() {
    }

    /** Returns 0 when the element was added, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    /**
     * The nick the relay carried with the message, else the nickname of the sender's cached profile
     * (see TIMFriendshipManager), else the sender's id.
     */
    public String getSenderNickname() {
        if (!senderNick.isEmpty()) {
            return senderNick;
        }
        TIMUserProfile profile = TIMFriendshipManager.getInstance().cachedProfile(sender);
        return profile != null && !profile.getNickName().isEmpty() ? profile.getNickName() : sender;
    }

    public long timestamp() {
        return timestamp;
    }

    void setConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    void setSender(String sender) {
        this.sender = sender == null ? "" : sender;
    }

    void setSenderNick(String senderNick) {
        this.senderNick = senderNick == null ? "" : senderNick;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
