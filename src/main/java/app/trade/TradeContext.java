package app.trade;

import java.util.ArrayList;
import java.util.List;

/**
 * One payment in progress; collects the events logged while it runs.
 */
public class TradeContext {
    public final List<String> events = new ArrayList<>();
}
