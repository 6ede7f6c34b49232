package com.drametra.langbor.bean;

/**
 * One actor of the user's guild with the gold earned.
 */
public class CompanyBean {
    public int t_anchor_id;
    public String t_handImg;
    public String t_nickName;
    public int totalGold;
}
