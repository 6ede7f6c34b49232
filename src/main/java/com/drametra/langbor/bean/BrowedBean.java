package com.drametra.langbor.bean;

/**
 * One visitor of the signed-in user's profile.
 */
public class BrowedBean {
    /** Id used to start a chat. */
    public int t_id;
    /** Id used to open the profile. */
    public int t_user_id;
    public int t_idcard;
    public String t_nickName;
    public String t_handImg;
    public int t_age;
    /** In cm; 0 or less is not shown. */
    public int t_height;
    public String t_vocation;
    /** Visit time, already formatted for display. */
    public String t_create_time;
}
