package com.drametra.langbor.bean;

/**
 * One user of the online list (OnLineFragment), a possible receiver.
 */
public class SendBean {
    public int t_id;
    public int t_idcard;
    public String t_nickName;
    public String t_handImg;
    /** 0 yes, 1 no, as everywhere in the app. */
    public int t_is_vip;
    public int t_is_svip;
    /** Spending level 1 to 5, shown as a label. */
    public int goldfiles;
    /** Badge: star, moon or sun. */
    public int grade;
    /** What the user has given in all (the sender ranking, SendListAdapter). */
    public int total;

    public boolean isVipOrSVip() {
        return t_is_vip == 0 || t_is_svip == 0;
    }
}
