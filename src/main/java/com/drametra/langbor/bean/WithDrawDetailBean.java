package com.drametra.langbor.bean;

/**
 * One withdrawal record.
 */
public class WithDrawDetailBean {
    public String tTime;
    /** Yuan paid out. */
    public int t_money;
    /** 0 Alipay, 1 WeChat, 2 bank card. */
    public int t_type;
    /** 0 and 1 in progress, 2 paid, 3 failed. */
    public int t_order_state;
}
