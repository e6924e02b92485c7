/*
 * A provider list reply: page position and items, with a status code that has no getter.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.util.List;

public class ProviderMetas {
    int code;
    PageInfo page;
    List<ProviderMeta> data;

    public PageInfo getPage() {
        return page;
    }

    public List<ProviderMeta> getData() {
        return data;
    }
}
