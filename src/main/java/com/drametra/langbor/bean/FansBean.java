package com.drametra.langbor.bean;

/**
 * One user who follows the signed-in user.
 */
public class FansBean {
    public int t_id;
    public int t_idcard;
    public String t_nickName;
    public String t_handImg;
    /** 0 means VIP. */
    public int t_is_vip;
    /** 0 means SVIP. */
    public int t_is_svip;
    /** Index into the online status texts. */
    public int t_onLine;
    public String t_vocation;
    public int t_age;
    public int t_height;
    public int balance;
}
