package com.drametra.langbor.bean;

/**
 * A user of a mansion (its member list, its rooms' seats).
 */
public class MansionUserInfoBean {
    public int t_id;
    public String t_nickName;
    public String t_handImg;
    /** 0 free, 1 busy, 2 offline. */
    public int t_onLine;
    /** Local: an invitation was sent to this user. */
    public boolean isInvited;
    /** Local: this user receives the gift being sent. */
    public boolean selected;
}
