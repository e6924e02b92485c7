package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;

public class OrderItemMeta implements Serializable {
    String itemId;
    String title;
    String memo;
    String ownerTel;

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
}
