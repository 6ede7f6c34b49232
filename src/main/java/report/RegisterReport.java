package report;

import java.math.BigDecimal;

import app.util.LogUtils;

/**
 * Reports the user's purchases for attribution; the app has no attribution service here, so the
 * report goes to the log.
 */
public class RegisterReport {
    private static RegisterReport instance;

    public static synchronized RegisterReport getInstance() {
        if (instance == null) {
            instance = new RegisterReport();
        }
        return instance;
    }

    public void onRecharge(BigDecimal amount) {
        LogUtils.logMessage("recharge paid: " + amount);
    }
}
