/*
 * Writes language, region, a whole-hour timezone and the zone's name and current offset into the
 * header. It is essential but may be empty, and fillInfo reports success whenever no exception is
 * thrown.
 */
package app.device;

import android.content.Context;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LocaleInfoProvider extends BaseHeaderProvider {
    public final Context context;

    public LocaleInfoProvider(Context context) {
        super(true, true);
        this.context = context;
    }

    @Override
    public String getProviderName() {
        return "Locale";
    }

    @Override
    public boolean fillInfo(JSONObject header) throws JSONException {
        // 语言和国家信息
        JsonUtils.put(header, "language", context.getResources().getConfiguration().locale.getLanguage());
        // The raw offset ignores daylight saving and integer division truncates toward zero, so
        // +5:30 (19,800,000 ms) gives 5 and -3:30 gives -3.
        int timezoneValue = TimeZone.getDefault().getRawOffset() / (60 * 60 * 1000);
        // [-12,12]
        if (timezoneValue < -12) {
            timezoneValue = -12;
        }
        if (timezoneValue > 12) {
            timezoneValue = 12;
        }
        header.put("timezone", timezoneValue);
        String region = Locale.getDefault().getCountry();
        JsonUtils.put(header, "region", region);
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        JsonUtils.put(header, "tz_name", timeZone.getID());
        // Unlike timezone, this includes any daylight saving in effect now and is in seconds, e.g.
        // 3600 for UTC+1.
        header.put("tz_offset", timeZone.getOffset(System.currentTimeMillis()) / 1000);
        return true;
    }
}
