package app.util;

/**
 * Utility class for mathematical operations.
 * Provides methods for rounding numbers to the next power of a base and
 * calculating logarithms with an arbitrary base.
 */
public class MathUtils {

    /**
     * Rounds the given value to the next power of the specified base.
     *
     * @param value the number to round up
     * @param base  the base to use for the power
     * @return the rounded-up value to the next power of the base
     */
    public static int roundUpToPower(int value, int base) {
        // Returns value unchanged when it is already an exact power. Examples with base 2: 8 gives
        // log 3.0 and returns 8; 5 gives log of about 2.32 and returns 2^3 = 8.
        double mLog = logBase(value, base);

        if ((int) mLog == mLog || Math.pow(base, Math.round(mLog)) == value) {
            return value;
        }

        // Truncating the log and adding one gives the next exponent.
        return (int) Math.pow(base, (int) mLog + 1);
    }

    /**
     * Calculates the logarithm of the given value with the specified base.
     *
     * @param value the number to calculate the logarithm for
     * @param base  the base for the logarithm
     * @return the logarithm of the value with the given base
     */
    public static double logBase(int value, int base) {
        return (Math.log(value) / Math.log(base));
    }
}
