/*
 * Serializable data for one service product as parsed from server replies, with getters that
 * mirror its snake_case fields. Its natural order only moves invalid products, status 0, behind
 * all others and leaves the rest equal.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.List;

/**
 * 一项服务（商品）：价格为负时面议
 */
public class ProductMeta implements Serializable, Comparable<ProductMeta> {
    /**
     * These constants are instance fields, not static, so they are read through an object.
     */
    public final float SERVICE_RADIUS_NO_LIMIT = 0;
    public final int SERVICE_IN_WORK_DAY = 1;
    public final int SERVICE_IN_WEEKEND_DAY = 2;
    public final int SERVICE_IN_ALL_DAY = 3;

    String product_id;
    String provider_id;
    String provider_name;
    String avatar_image_url;
    String title;
    String description;
    /**
     * Starts as an empty string rather than null.
     */
    String image = "";
    float price;
    /** 0 失效，1 正常，2 审核中 */
    int status;
    int suspended;
    List<ImageStruct> product_images;
    List<ImageStruct> description_images;
    String share_url;
    int total_review;
    int total_sold;
    float service_radius;
    int service_time_type;
    String service_time_from;
    String service_time_to;

    public String getProduct_id() {
        return product_id;
    }

    public String getProvider_id() {
        return provider_id;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public String getAvatar_image_url() {
        return avatar_image_url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public float getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuspended() {
        // Only 1 counts as suspended; 0 or any other value reads as not suspended.
        return suspended == 1;
    }

    public List<ImageStruct> getProduct_images() {
        return product_images;
    }

    public List<ImageStruct> getDescription_images() {
        return description_images;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getTotal_review() {
        return total_review;
    }

    public int getTotal_sold() {
        return total_sold;
    }

    public float getService_radius() {
        return service_radius;
    }

    public int getService_time_type() {
        return service_time_type;
    }

    public String getService_time_from() {
        return service_time_from;
    }

    public String getService_time_to() {
        return service_time_to;
    }

    /**
     * 失效的排在最后
     */
    @Override
    public int compareTo(ProductMeta another) {
        // Yields -1, 0 or 1: e.g. this status 0 against another with status 1 gives 1 - 0 = 1, so
        // this one sorts after. Two valid or two invalid products compare equal, so a stable sort
        // keeps their order.
        return (status == 0 ? 1 : 0) - (another.status == 0 ? 1 : 0);
    }
}
