package com.drametra.langbor.bean;

/**
 * One row of the conversation list: the peer and the conversation's last message.
 */
public class MessageBean {
    public String t_id;
    public String nickName;
    public String headImg;
    public String lastMessage;
    /** Seconds since the epoch of the last message. */
    public long t_create_time;
    public long unReadCount;
}
