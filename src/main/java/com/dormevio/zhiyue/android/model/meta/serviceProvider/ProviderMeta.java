package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.List;

public class ProviderMeta implements Serializable {
    String provider_id;
    String app_customer_id;
    String name;
    String description;
    List<ProviderDetailMeta> detail;

    public String getProvider_id() {
        return provider_id;
    }

    public String getApp_customer_id() {
        return app_customer_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<ProviderDetailMeta> getDetail() {
        return detail;
    }
}
