package com.drametra.langbor.bean;

/**
 * One line of the user's ledger (收支明细).
 */
public class AccountBalanceBean {
    public String detail;
    public String tTime;
    /** 1 income, 0 expense. */
    public int profitAndPay;
    public int t_value;
    /** What moved the gold: 0 recharge, 8 VIP bought (in yuan), 13 withdrawal, others with a user. */
    public int t_change_category;
    /** The other user's head picture. */
    public String t_handImg;
}
