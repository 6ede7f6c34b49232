package com.drametra.langbor.bean;

/**
 * The latest unread system message.
 */
public class UnReadMessageBean {
    public String t_message_content;
}
