/*
 * Wraps BigDecimal arithmetic and rounds divisions half-up to a fixed scale. divide always uses 10
 * decimal places, and setScale rounds by dividing by one.
 */
package app.util;

import java.math.BigDecimal;

public class DecimalUtil {


    public static BigDecimal divideScale(BigDecimal v1, BigDecimal v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // A zero divisor makes divide throw ArithmeticException.
        return v1.divide(v2, scale, BigDecimal.ROUND_HALF_UP);
    }


    public static BigDecimal setScale(BigDecimal v1, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal v2 = new BigDecimal("1");
        // Dividing by 1 at the given scale rounds half-up: 3.14159 at scale 2 gives 3.14, and
        // 2.675 gives 2.68.
        return v1.divide(v2, scale, BigDecimal.ROUND_HALF_UP);
    }


    public static BigDecimal add(BigDecimal v1, BigDecimal v2) {
        return v1.add(v2);
    }


    public static BigDecimal divide(BigDecimal v1,BigDecimal v2) {
        return divideScale(v1, v2, 10);
    }


    public static BigDecimal multiply(BigDecimal v1,BigDecimal v2) {
        return v1.multiply(v2);
    }


}
