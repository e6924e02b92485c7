/*
 * Describes one provider: ids, name, sex, level, avatar, description, a served_me count, and three
 * nested lists for details, categories and products. Everything is read-only. Serializing it walks
 * the nested lists, so ProviderDetailMeta, ServiceCategoryMeta and ProductMeta elements must all
 * be serializable; the first two are declared so.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.List;

/**
 * 服务者：sex 为 "1" 男、"2" 女
 */
public class ProviderMeta implements Serializable {
    String provider_id;
    String app_customer_id;
    String name;
    String sex;
    int level;
    String avatar_image_url;
    String description;
    int served_me;
    List<ProviderDetailMeta> detail;
    List<ServiceCategoryMeta> categories;
    List<ProductMeta> products;

    public String getProvider_id() {
        return provider_id;
    }

    public String getApp_customer_id() {
        return app_customer_id;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public int getLevel() {
        return level;
    }

    public String getAvatar_image_url() {
        return avatar_image_url;
    }

    public String getDescription() {
        return description;
    }

    public int getServed_me() {
        return served_me;
    }

    public List<ProviderDetailMeta> getDetail() {
        return detail;
    }

    public List<ServiceCategoryMeta> getCategories() {
        return categories;
    }

    public List<ProductMeta> getProducts() {
        return products;
    }
}
