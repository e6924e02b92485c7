/*
 * A category list reply; only the top-level categories have a getter.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.util.List;

public class ServiceCategoryMetas {
    int code;
    List<ServiceCategoryMeta> data;

    public List<ServiceCategoryMeta> getData() {
        return data;
    }
}
