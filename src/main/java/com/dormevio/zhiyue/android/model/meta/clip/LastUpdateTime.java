/*
 * Pairs a list name with a millisecond timestamp and formats that time for display.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 一个列表最后一次刷新的时刻
 */
public class LastUpdateTime {
    final String name;
    final long time;

    public LastUpdateTime(String name, long time) {
        this.name = name;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // A new formatter on each call gives two-digit month and day and a 24-hour clock in the
        // default time zone.
        return "最后更新：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
    }
}
