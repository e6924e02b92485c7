package com.dormevio.zhiyue.android.utils;

import java.text.DecimalFormat;

public class StringUtils {

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 价格最多两位小数，去掉末尾的 0
     */
    public static String formatPrice(double price) {
        return new DecimalFormat("0.##").format(price);
    }

    public static String formatPriceAutoCut(double price) {
        return formatPrice(price);
    }
}
