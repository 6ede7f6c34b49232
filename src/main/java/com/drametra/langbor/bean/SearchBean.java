package com.drametra.langbor.bean;

/**
 * One user found by the search (SearchAdapter).
 */
public class SearchBean {
    public int t_id;
    public int t_idcard;
    public String t_nickName;
    public String t_handImg;
    /** 0 free, 1 busy, 2 offline. */
    public int t_online;
}
