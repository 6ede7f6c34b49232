package com.drametra.langbor.bean;

/**
 * One host in a host list.
 */
public class GirlListBean {
    public int t_id;
    public int t_idcard;
    public String t_nickName;
    public String t_handImg;
    public String t_cover_img;
    /** Video address. */
    public String t_addres_url;
    public String t_autograph;
    public String t_city;
    /** 0 online, 1 busy, other offline. */
    public int t_state;
    /** Video chat price per minute. */
    public int t_video_gold;
}
