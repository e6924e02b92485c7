/*
 * Wraps a shop entry; getOrderId returns that entry's item id, so meta must be non-null.
 */
package com.dormevio.zhiyue.android.model.meta.order;

/**
 * 一家店在订单里的信息
 */
public class OrderShopInfo {
    final OrderItemMeta meta;

    public OrderShopInfo(OrderItemMeta meta) {
        this.meta = meta;
    }

    public String getOrderId() {
        return meta.getItemId();
    }
}
