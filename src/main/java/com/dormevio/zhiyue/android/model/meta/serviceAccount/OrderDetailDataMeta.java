/*
 * Holds a single order id with no accessor.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;

/**
 * 服务订单的详情
 */
public class OrderDetailDataMeta implements Serializable {
    String orderId;
}
