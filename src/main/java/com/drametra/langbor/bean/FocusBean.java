package com.drametra.langbor.bean;

/**
 * One followed user.
 */
public class FocusBean {
    public int t_id;
    public String t_nickName;
    public String t_handImg;
    public String t_autograph;
    public String t_city;
    public int t_age;
    /** 0 woman, 1 man. */
    public int t_sex;
    /** 0 online, 1 busy, other offline. */
    public int t_state;
    /** 1 when the signed-in user follows this user. */
    public int isFollow;
    /** 1 when this user follows the signed-in user. */
    public int isCoverFollow;
}
