/*
 * Formats epoch milliseconds as text in the device's default time zone, either relative to now or
 * as a full date and time.
 */
package com.dormevio.zhiyue.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 友好的时间：刚刚、N分钟前、N小时前，更早的显示月日
     */
    public static String friendDate(long millis) {
        // This is negative when millis lies in the future, which lands in the first branch and
        // shows 刚刚.
        long passed = System.currentTimeMillis() - millis;
        if (passed < 60 * 1000L) {
            return "刚刚";
        }
        if (passed < 60 * 60 * 1000L) {
            // Integer division truncates: 150000 ms gives 2分钟前, and 3599999 ms gives 59分钟前.
            return passed / (60 * 1000L) + "分钟前";
        }
        if (passed < 24 * 60 * 60 * 1000L) {
            return passed / (60 * 60 * 1000L) + "小时前";
        }
        // A new SimpleDateFormat is made on each call because the class is not thread-safe;
        // anything a day or older shows only month and day, without the year.
        return new SimpleDateFormat("MM-dd").format(new Date(millis));
    }

    public static String dateyyyy_MM_dd_HH_mm(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}
