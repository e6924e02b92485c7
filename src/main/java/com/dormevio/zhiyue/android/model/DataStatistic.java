package com.dormevio.zhiyue.android.model;

/**
 * 商品入口统计的当前值
 */
public class DataStatistic {
    public String serialNum;
    public String entranceId;
    public String goodId;
    public String actionId;
}
