package app.payment.util;

import app.util.LogUtils;

/**
 * Logs the exceptions that the payment helpers swallow.
 */
public class ExceptionLogger {

    public static void logException(Throwable t) {
        LogUtils.logWarning(String.valueOf(t));
    }
}
