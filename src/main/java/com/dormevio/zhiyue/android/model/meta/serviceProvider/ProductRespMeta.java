/*
 * A single-product reply: a status code and the product.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

public class ProductRespMeta {
    int code;
    ProductMeta data;

    public int getCode() {
        return code;
    }

    public ProductMeta getData() {
        return data;
    }
}
