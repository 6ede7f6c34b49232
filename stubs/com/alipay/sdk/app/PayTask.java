// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), a billing service that can't be had
// here: no Alipay cashier opens, and every payment answers as not paid (the user left the cashier)
// unless a test's own call sets the answer to paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: make the next payments answer paid (true) or not paid (false, the default). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** Answers {resultStatus, result, memo}: "6001" (left unpaid), or "9000" when a test set it paid. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTest ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paidForTest ? "" : "用户中途取消");
        return result;
    }
}
