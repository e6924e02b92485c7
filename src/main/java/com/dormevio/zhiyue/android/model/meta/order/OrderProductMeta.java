/*
 * Describes one product with group-buy figures; all fields are read-only. getId and getProductId
 * both return the same id field. The group counts are ints for wanted, sold and unpaid amounts,
 * while groupPrice is kept as a String. Java serialization also requires ImageInfo to be
 * serializable.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品（团购）；currentGroupStatus：1 等待开团，2 团购中，3 已结束
 */
public class OrderProductMeta implements Serializable {
    String id;
    String name;
    String imageId;
    List<ImageInfo> images;
    int type;
    int currentGroupStatus;
    int groupWantAmount;
    int groupSellAmount;
    int groupUnpayAmount;
    String groupPrice;

    public String getId() {
        return id;
    }

    public String getProductId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageId() {
        return imageId;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public int getType() {
        return type;
    }

    public int getCurrentGroupStatus() {
        return currentGroupStatus;
    }

    public int getGroupWantAmount() {
        return groupWantAmount;
    }

    public int getGroupSellAmount() {
        return groupSellAmount;
    }

    public int getGroupUnpayAmount() {
        return groupUnpayAmount;
    }

    public String getGroupPrice() {
        return groupPrice;
    }
}
