package com.drametra.langbor.bean;

/**
 * One call record: the other party and how the call went.
 */
public class CallListBean {
    public int t_id;
    public String t_nickName;
    public String t_handImg;
    public String t_create_time;
    /** "1": I called; otherwise I was called. */
    public String callType;
    /** Minutes talked; 0 when not answered. */
    public int t_call_time;
}
