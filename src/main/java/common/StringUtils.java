package common;

/**
 * String checks for the log writer.
 */
public class StringUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
