package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts shown in lists and players.
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 友好时间: 刚刚 (under a minute, or a time ahead of the clock), "5分钟前", "3小时前" (earlier
     * today), 昨天, then the date: "03-18" this year, "2023-03-18" before.
     *
     * @param seconds Unix time in seconds, as the IM messages and the list beans carry it
     * @return "" when the time is not set (0 or less)
     */
    public static String formatFriendlyTime(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        long millis = seconds * 1000L;
        long now = System.currentTimeMillis();
        long diff = now - millis;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        if (isSameDay(then, today)) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(then, yesterday)) {
            return "昨天";
        }
        String pattern = then.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * A media length in milliseconds as a clock, e.g. 83500 gives "01:23"; an hour or more gives
     * "1:02:03".
     */
    public static String formatMillisDuration(long millis) {
        long totalSeconds = Math.max(millis, 0) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long secs = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * Seconds as MM:SS, e.g. 228 gives "03:48"; minutes are not capped, so 6000 gives "100:00".
     */
    public static String formatSecondsAsClock(int seconds) {
        int total = Math.max(seconds, 0);
        return String.format(Locale.US, "%02d:%02d", total / 60, total % 60);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
