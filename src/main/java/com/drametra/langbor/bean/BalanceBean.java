package com.drametra.langbor.bean;

/**
 * Gold balance of the signed-in user.
 */
public class BalanceBean {
    public int amount;
}
