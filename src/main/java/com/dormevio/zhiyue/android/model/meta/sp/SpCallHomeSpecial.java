/*
 * Models the featured groups of the service home page: data is a list of groups, each with a
 * title, a subtitle and a list of products, and each product gives an id, a title and an image.
 * All fields are read-only.
 */
package com.dormevio.zhiyue.android.model.meta.sp;

import java.util.List;

/**
 * 服务首页的优选：每组一个标题和几项服务
 */
public class SpCallHomeSpecial {
    List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        String title;
        String subtitle;
        List<ProductListEntity> productList;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public List<ProductListEntity> getProductList() {
            return productList;
        }

        /**
         * One product inside a group, referenced by productId.
         */
        public static class ProductListEntity {
            String productId;
            String title;
            String image;

            public String getProductId() {
                return productId;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
