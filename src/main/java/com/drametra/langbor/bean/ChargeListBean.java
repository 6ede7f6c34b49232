package com.drametra.langbor.bean;

/**
 * One gold recharge package: pay t_money yuan, get t_gold gold.
 */
public class ChargeListBean {
    public int t_id;
    public int t_gold;
    public int t_money;
    public String t_describe;
    /** Local selection state, not sent by the server. */
    public boolean isSelected;
}
