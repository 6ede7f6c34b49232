package com.drametra.langbor.bean;

/**
 * A guild anchor's earnings summary: head, name, gold earned in all and today.
 */
public class ActorEarnDetailBean {
    public String t_handImg;
    public String t_nickName;
    public int t_devote_value;
    public int toDay;
}
