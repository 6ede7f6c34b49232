package alipay;

import java.util.Map;

/**
 * The answer of an Alipay payment (PayTask.payV2): resultStatus is "9000" when the order was paid.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
