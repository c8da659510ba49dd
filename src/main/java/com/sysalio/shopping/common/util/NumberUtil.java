package com.sysalio.shopping.common.util;

import java.math.BigDecimal;

/**
 * 金额计算: exact decimal arithmetic on prices (double alone gives 0.1 + 0.2 = 0.30000000000000004).
 */
public class NumberUtil {

    private static final int DIV_SCALE = 10;

    private static BigDecimal big(double d) {
        return new BigDecimal(Double.toString(d));
    }

    public static Double add(double v1, double v2) {
        return big(v1).add(big(v2)).doubleValue();
    }

    public static Double sub(double v1, double v2) {
        return big(v1).subtract(big(v2)).doubleValue();
    }

    public static Double mul(double v1, double v2) {
        return big(v1).multiply(big(v2)).doubleValue();
    }

    /**
     * price x rate x quantity, e.g. the tax of a cart line.
     */
    public static Double mul3(double v1, double v2, double v3) {
        return big(v1).multiply(big(v2)).multiply(big(v3)).doubleValue();
    }

    /**
     * v1 / v2 rounded half up to 10 decimals; throws ArithmeticException when v2 is 0.
     */
    public static Double div(double v1, double v2) {
        return big(v1).divide(big(v2), DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * True when the value has a fractional part (12.5), false for 12.0.
     */
    public static boolean isDecimal(double d) {
        return big(d).stripTrailingZeros().scale() > 0;
    }

    /**
     * A rate fraction as percent text: 0.119 gives "11.9%".
     */
    public static String getRate(double rate) {
        return big(rate).multiply(new BigDecimal(100)).stripTrailingZeros().toPlainString() + "%";
    }

    /**
     * The discount in 折 (tenths of the original price), one decimal: 80 of 100 gives "8.0".
     */
    public static String roundOne(double price, double originalPrice) {
        return big(price).multiply(BigDecimal.TEN).divide(big(originalPrice), 1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
