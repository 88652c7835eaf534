/*
 * Decimal helpers with HALF_UP rounding that return plain strings.
 */
package com.fenrolin.jiejing.utils.commonutil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的十进制运算（四舍五入）
 */
public class ArithmeticUtil {

    /** v 保留 scale 位小数 */
    public static String round(double v, int scale) {
        // valueOf uses the double's shortest decimal text, so 2.345 at scale 2 gives "2.35".
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** v1 / v2，保留 scale 位小数 */
    public static String strDiv(String v1, String v2, int scale) {
        // For example, "10" / "3" at scale 2 gives "3.33". A zero divisor throws
        // ArithmeticException, and non-numeric text throws NumberFormatException.
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** v1 * v2，保留 scale 位小数 */
    public static String mulStr(String v1, String v2, int scale) {
        // Rounds the exact product: "1.25" × "3" = 3.75 gives "3.8" at scale 1.
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
