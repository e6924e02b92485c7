package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.api.model.meta.SellItem;

import java.io.Serializable;

public class ArticleMeta implements Serializable {
    int cat;
    SellItem sellItem;

    public int getCat() {
        return cat;
    }

    public SellItem getSellItem() {
        return sellItem;
    }
}
