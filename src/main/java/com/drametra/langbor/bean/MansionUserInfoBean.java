package com.drametra.langbor.bean;

/**
 * One user of a mansion house, as the invite list and the multi-person gift dialog show it.
 */
public class MansionUserInfoBean {
    public int t_id;
    public String t_nickName;
    public String t_handImg;
    /** 0 free, 1 busy, 2 offline. */
    public int t_onLine;
    /** Ticked in the multi-person gift dialog. */
    public boolean selected;
    /** Set locally once an invite went out. */
    public boolean isInvited;
}
