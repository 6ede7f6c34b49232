package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * A bank that a payout card can belong to (BankAdapter).
 */
public class BankBean extends BaseSerializable {
    public String bankName;
}
