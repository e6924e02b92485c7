/*
 * One page of shops and its next cursor, filled by either constructor, with getIds joining the
 * shop ids into one string.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.util.List;

/**
 * 一页列表；next 为 "-1" 时没有更多
 */
public class OrderItemMetas {
    List<OrderItemMeta> items;
    String next;

    public List<OrderItemMeta> getItems() {
        return items;
    }

    public void setItems(List<OrderItemMeta> items) {
        this.items = items;
    }

    public String getNext() {
        return next;
    }
    public OrderItemMetas() {
    }

    public OrderItemMetas(List<OrderItemMeta> items, String next) {
        this.items = items;
        this.next = next;
    }

    /**
     * 各店的 id，以逗号相连
     */
    public String getIds() {
        // Adds a comma only before the second and later ids, so ids a, b, c give "a,b,c" and an
        // empty list gives ""; items must be non-null.
        StringBuilder ids = new StringBuilder();
        for (OrderItemMeta item : items) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(item.getItemId());
        }
        return ids.toString();
    }
}
