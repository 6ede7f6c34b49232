package com.drametra.langbor.bean;

/**
 * One gift or gold gift the user received.
 */
public class ReceiveListBean {
    public String t_nickName;
    public String t_handImg;
    public String t_create_time;
    public String t_gift_still_url;
    /** 7 gold sent as such (t_amount shown), 9 a gift (its picture shown). */
    public int t_consume_type;
    public int t_amount;
}
