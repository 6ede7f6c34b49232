package com.drametra.langbor.bean;

/**
 * One user of the nearby list on the home page.
 */
public class HomeNearBean {
    public int t_id;
    public int t_idcard;
    public String t_nickName;
    public String t_handImg;
    public String t_cover_img;
    public String t_autograph;
    public String t_city;
    public String t_vocation;
    public int t_age;
    /** 0 woman, 1 man. */
    public int t_sex;
    /** 0 online, 1 busy, other offline. */
    public int t_state;
    /** 0 means VIP. */
    public int t_is_vip;
    /** 0 means SVIP. */
    public int t_is_svip;
    public int balance;
}
