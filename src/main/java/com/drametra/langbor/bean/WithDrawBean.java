package com.drametra.langbor.bean;

import java.util.List;

/**
 * The withdrawal page: the gold that can be withdrawn, the least one withdrawal may take, the
 * options (gold for yuan) and the user's payout accounts.
 */
public class WithDrawBean {
    public int extractGold;
    public int minGold;
    public List<ChargeListBean> data;
    public List<PayoutAccountBean> accounts;
}
