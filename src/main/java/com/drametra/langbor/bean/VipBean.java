package com.drametra.langbor.bean;

/**
 * One VIP package.
 */
public class VipBean {
    public String t_setmeal_name;
    public int t_money;
    /** Price before discount. */
    public int t_cost_price;
}
