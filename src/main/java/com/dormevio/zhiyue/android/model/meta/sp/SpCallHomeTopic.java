/*
 * Models one page of topics on the service home page: data holds the topics and page holds the
 * paging figures. Each topic has a title, image, int linkType and link, plus three lists of
 * categories, providers and products. All nested classes are static with read-only fields, so
 * instances come only from whatever fills those fields.
 */
package com.dormevio.zhiyue.android.model.meta.sp;

import java.util.List;

/**
 * 服务首页的一页专题：分类、服务者与服务；价格 "-1" 为面议
 */
public class SpCallHomeTopic {
    List<DataEntity> data;
    PageEntity page;

    public List<DataEntity> getData() {
        return data;
    }

    public PageEntity getPage() {
        return page;
    }

    /**
     * Paging reports the current page and a total count rather than a has-more flag, so deciding
     * whether more remain means comparing against totalCount.
     */
    public static class PageEntity {
        int curPage;
        int totalCount;

        public int getCurPage() {
            return curPage;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }

    public static class DataEntity {
        String title;
        String image;
        int linkType;
        String link;
        List<CategoryListEntity> categoryList;
        List<ProviderListEntity> providerList;
        List<ProductListEntity> productList;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getLink() {
            return link;
        }

        public List<CategoryListEntity> getCategoryList() {
            return categoryList;
        }

        public List<ProviderListEntity> getProviderList() {
            return providerList;
        }

        public List<ProductListEntity> getProductList() {
            return productList;
        }

        /**
         * A category entry with only an id and a name, with no image, unlike the header's
         * categories.
         */
        public static class CategoryListEntity {
            String categoryId;
            String name;

            public String getCategoryId() {
                return categoryId;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * A provider appears only by customer id and avatar URL.
         */
        public static class ProviderListEntity {
            String appCustomerId;
            String avatarImageUrl;

            public String getAppCustomerId() {
                return appCustomerId;
            }

            public String getAvatarImageUrl() {
                return avatarImageUrl;
            }
        }

        public static class ProductListEntity {
            String productId;
            String title;
            String image;
            /**
             * Kept as a String, so it must be parsed before any arithmetic.
             */
            String price;

            public String getProductId() {
                return productId;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
