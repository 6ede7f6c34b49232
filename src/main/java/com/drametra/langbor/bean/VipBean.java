package com.drametra.langbor.bean;

/**
 * One VIP package.
 */
public class VipBean {
    public int t_id;
    public String t_setmeal_name;
    public int t_money;
    /** Price before discount. */
    public int t_cost_price;
    /** 0 VIP, 1 SVIP. */
    public int t_vip_type;
}
