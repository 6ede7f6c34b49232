/*
 * Builds one line of text from a tag and alternating key and value arguments, and only when the
 * global debugEnabled flag is set.
 */
package app.log;

public class DebugLog {

    /**
     * A static flag shared by every caller.
     */
    public static boolean debugEnabled;
    public static String formatPair(Object k, Object v) {
        // A null key or value becomes empty text, e.g. ("a", null) gives "a:".
        return String.format("%s:%s", k==null ? "" : k, v==null ? "" : v);
    }

    public static String formatMessage(String tag, Object... pairs) {
        // When both are null the result is "". A null tag alone is shown as "[-] ".
        if (tag == null && pairs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("[%s] ", tag ==null? "-" : tag));
        if (pairs != null) {
            int i = 0;
            int n = pairs.length;
            // Walks the pairs two at a time, with commas between them. A lone last element is
            // appended bare: ("T", "a", 1, "b") gives "[T] a:1,b".
            while (i+1 < pairs.length) {
                Object k = pairs[i];
                Object v = pairs[i+1];
                sb.append(formatPair(k, v));
                if (i+2 < n) sb.append(",");
                i += 2;
            }
            if (i == (pairs.length-1)) {
                sb.append(pairs[i]);
            }
        }
        return sb.toString();
    }

    public static void log(String tag, Object... pairs) {
        // Returns before any formatting when debugging is off.
        if(!debugEnabled){
            return;
        }
        // the formatted message is not written anywhere
        String message = formatMessage(tag, pairs);
    }
}
