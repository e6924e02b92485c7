/*
 * A product list reply: a status code, the page position and the page's items.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.util.List;

public class ProductMetas {
    int code;
    PageInfo page;
    List<ProductMeta> data;

    public int getCode() {
        return code;
    }

    public PageInfo getPage() {
        return page;
    }

    public List<ProductMeta> getData() {
        return data;
    }
}
