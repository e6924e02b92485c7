/*
 * One page of products with a string cursor for the next page; only the item list can be replaced,
 * through setItems.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.util.List;

/**
 * 一页列表；next 为 "-1" 时没有更多
 */
public class OrderProductMetas {
    List<OrderProductMeta> items;
    String next;

    public List<OrderProductMeta> getItems() {
        return items;
    }

    public void setItems(List<OrderProductMeta> items) {
        this.items = items;
    }

    public String getNext() {
        return next;
    }
}
