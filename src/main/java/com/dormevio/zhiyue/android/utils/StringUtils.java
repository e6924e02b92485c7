/*
 * Helpers for blank checks, null-safe equality, price formatting, phone-number and verify-code
 * matching, and coordinate checks.
 */
package com.dormevio.zhiyue.android.utils;

import java.text.DecimalFormat;

public class StringUtils {

    public static boolean isBlank(String s) {
        // Whitespace-only counts as blank: " " and "\t" are blank, "a" is not.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean equals(String a, String b) {
        // Two nulls are equal; a null and any string are not.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 价格保留两位小数
     */
    public static String formatPrice(double price) {
        // Always two decimals, using half-even rounding: 3 gives 3.00, and 3.456 gives 3.46; the
        // decimal separator follows the default locale.
        return new DecimalFormat("0.00").format(price);
    }

    /**
     * 11 位、1 开头的手机号
     */
    public static boolean isMobileNumber(String s) {
        // matches needs the whole string to fit: "13812345678" passes, while "+8613812345678" and
        // "1381234567" fail.
        return s != null && s.matches("1\\d{10}");
    }

    /**
     * 4 到 6 位数字的短信验证码
     */
    public static boolean isVerifyCode(String s) {
        // Whole-string match: "1234" and "123456" pass, while "123" and "1234567" fail.
        return s != null && s.matches("\\d{4,6}");
    }

    /**
     * 价格去掉末尾的 0
     */
    public static String formatPriceAutoCut(double price) {
        // Drops trailing zeros and the point: 3.0 gives 3, 3.10 gives 3.1, and 3.456 gives 3.46.
        return new DecimalFormat("0.##").format(price);
    }

    /**
     * 没有经纬度（空或为 0）
     */
    public static boolean isBlankLoc(String lat, String lng) {
        // Blanks are checked first, so only non-blank values reach Double.parseDouble, which
        // throws NumberFormatException on non-numeric text; one zero coordinate alone is not
        // blank, so "0" with "12.5" returns false.
        return isBlank(lat) || isBlank(lng) || (Double.parseDouble(lat) == 0 && Double.parseDouble(lng) == 0);
    }
}
