package com.drametra.langbor.bean;

/**
 * One user on the black list.
 */
public class BlackBean {
    /** Id used to lift the block. */
    public int t_id;
    /** Id used to open the profile. */
    public int user_id;
    public String t_nickName;
    public String t_handImg;
    public int t_age;
    /** Time the block was set. */
    public long t_create_time;
}
