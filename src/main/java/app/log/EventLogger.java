package app.log;

import app.trade.TradeContext;
import app.util.LogUtils;

/**
 * Records a payment's exceptions in its TradeContext and in the log.
 */
public class EventLogger {

    public static void recordException(TradeContext context, String category, String name, Throwable t) {
        String event = category + "," + name + "," + t;
        if (context != null) {
            context.events.add(event);
        }
        LogUtils.logWarning(event);
    }
}
