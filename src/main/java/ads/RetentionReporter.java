package ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.drametra.langbor.base.AppManager;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.util.LogUtils;

/**
 * 留存上报 for ad attribution: counts the days since the first report and reports each return
 * day once. The days reported so far stay in the "retention" preferences.
 */
public class RetentionReporter {

    private static final String PREFS = "retention";
    private static final String KEY_FIRST_DAY = "first_day";
    private static final String KEY_REPORTED_PREFIX = "reported_day_";

    private static RetentionReporter instance;

    private RetentionReporter() {
    }

    public static synchronized RetentionReporter getInstance() {
        if (instance == null) {
            instance = new RetentionReporter();
        }
        return instance;
    }

    /**
     * Called on every start of a logged-in user. The first call marks day 0; a later call on day
     * 1 to days-1 (e.g. 1 to 7 for 8) reports that day, once per day.
     */
    public void reportRetention(int days) {
        SharedPreferences prefs = AppManager.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // Local calendar days, so a day turns at local midnight.
        long today = TimeUnit.MILLISECONDS.toDays(now + TimeZone.getDefault().getOffset(now));
        long firstDay = prefs.getLong(KEY_FIRST_DAY, -1);
        if (firstDay < 0) {
            prefs.edit().putLong(KEY_FIRST_DAY, today).apply();
            return;
        }
        long day = today - firstDay;
        String reportedKey = KEY_REPORTED_PREFIX + day;
        if (day < 1 || day >= days || prefs.getBoolean(reportedKey, false)) {
            return;
        }
        prefs.edit().putBoolean(reportedKey, true).apply();
        LogUtils.logEvent("RetentionReporter", "retention day " + day);
    }
}
