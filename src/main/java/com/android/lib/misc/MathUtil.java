/*
 * Floors the quotient of two doubles into a BigDecimal, returning zero when the denominator is
 * zero.
 */
package com.android.lib.misc;

import java.math.BigDecimal;

public class MathUtil {
    public static BigDecimal divide(double divisor, double dividend) {
        if (dividend == 0)
            return new BigDecimal(0);
        return new BigDecimal(Math.floor(divisor / dividend));
    }
}
