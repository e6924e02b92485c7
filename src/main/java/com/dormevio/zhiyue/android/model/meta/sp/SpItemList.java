/*
 * One page of service points with a string cursor, filled by either constructor; the no-argument
 * one leaves both null.
 */
package com.dormevio.zhiyue.android.model.meta.sp;

import java.util.List;

public class SpItemList {
    List<SpItem> items;
    String next;

    public List<SpItem> getItems() {
        return items;
    }

    public String getNext() {
        return next;
    }

    public SpItemList() {
    }

    public SpItemList(List<SpItem> items, String next) {
        this.items = items;
        this.next = next;
    }
}
