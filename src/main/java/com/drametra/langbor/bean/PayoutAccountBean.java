package com.drametra.langbor.bean;

/**
 * A payout account of the user.
 */
public class PayoutAccountBean {
    /** 0 Alipay, 1 WeChat, 2 bank card. */
    public int t_type;
    public String t_account_number;
    public String t_real_name;
}
