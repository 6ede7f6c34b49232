package com.drametra.langbor.bean;

/**
 * A line of a call's text chat (ChatMessageAdapter).
 */
public class ChatMessageBean {
    public String textContent;
    /** Sent by this user. */
    public boolean isSelf;
}
