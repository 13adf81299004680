/*
 * Helpers that do string-based decimal arithmetic with BigDecimal to avoid floating-point
 * rounding.
 */
package com.norridor.huibase.Utils;

import java.math.BigDecimal;

/**
 * 精确的金额计算
 */
public class ArithUtils {

    public static String mul(String v1, String v2) {
        // Returns the exact product without exponent notation; for example "1.5" × "2.00" gives
        // "3.000".
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).toPlainString();
    }

    /**
     * 去掉小数末尾的 0 和多余的小数点，如 "12.50" -> "12.5"，"12.00" -> "12"
     */
    public static String subZeroAndDot(String s) {
        // Trailing zeros are stripped only when a dot appears after the first character, so "100"
        // keeps its zeros.
        if (s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }
}
