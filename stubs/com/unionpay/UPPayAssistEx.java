// Stand-in for UnionPay's payment plugin entry (com.unionpay), a billing service that can't be had
// here: no plugin is installed, so no payment starts and nothing is ever paid through it.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    /** Answered when no UnionPay payment plugin is there to take the order. */
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
