/*
 * Holds one OrderStatusManager, created along with this object and returned on every call.
 */
package com.dormevio.zhiyue.android.model;

/**
 * 订单相关的本地状态
 */
public class OrderManagers {
    final OrderStatusManager orderStatusManager = new OrderStatusManager();

    public OrderStatusManager getOrderStatusManager() {
        return orderStatusManager;
    }
}
