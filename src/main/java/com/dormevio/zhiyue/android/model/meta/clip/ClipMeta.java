package com.dormevio.zhiyue.android.model.meta.clip;

import java.io.Serializable;

public class ClipMeta implements Serializable {
    String id;
    int type;
    int sub;
    int hpos;
    int showOrder;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getSub() {
        return sub;
    }

    public int getHpos() {
        return hpos;
    }

    public int getShowOrder() {
        return showOrder;
    }

    String itemId;

    public String getItemId() {
        return itemId;
    }
}
