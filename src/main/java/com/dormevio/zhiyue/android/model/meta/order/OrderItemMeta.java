/*
 * Holds one shop's listing data; every field is read-only except times, the only value with a
 * setter, so a caller can change the count locally. Values in params are typed Object, so callers
 * must cast or compare them as whatever type they hold.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.Map;

/**
 * 商店；params 里 "coupon"、"member"、"member_enabled" 为 "1" 时有优惠券、会员卡、会员卡可用
 */
public class OrderItemMeta implements Serializable {
    String itemId;
    String title;
    String memo;
    String ownerTel;
    String imageId;
    String openTime;
    String closeTime;
    int times;
    Map<String, Object> params;

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getMemo() {
        return memo;
    }

    public String getOwnerTel() {
        return ownerTel;
    }

    public String getImageId() {
        return imageId;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    /**
     * 被拨打的次数
     */
    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
