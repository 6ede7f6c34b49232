// Stand-in for the Sandpay cashier SDK (com.pay.paytypelibrary), a billing service that is not
// served: its cashier never opens here, so no order info comes back and nothing is paid.
package com.pay.paytypelibrary;

import android.app.Activity;

public class PayUtil {

    public static void CashierPay(Activity activity, String orderData) {
    }
}
