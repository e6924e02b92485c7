/*
 * Models the header block of the service home page: data holds a banner image list and a category
 * list, each element a nested static class with read-only fields. Each banner pairs an image with
 * an int linkType and a link string; nothing here defines the linkType values. Categories carry an
 * id, a name and an image.
 */
package com.dormevio.zhiyue.android.model.meta.sp;

import java.util.List;

/**
 * 服务首页的头部：轮播图与分类导航（categoryId 为 "-1" 时是“全部分类”）
 */
public class SpCallHomeHeader {
    DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        List<ImageListEntity> imageList;
        List<CategoryListEntity> categoryList;

        public List<ImageListEntity> getImageList() {
            return imageList;
        }

        public List<CategoryListEntity> getCategoryList() {
            return categoryList;
        }

        /**
         * A banner entry; link is a plain string whose meaning depends on linkType.
         */
        public static class ImageListEntity {
            String image;
            int linkType;
            String link;

            public String getImage() {
                return image;
            }

            public int getLinkType() {
                return linkType;
            }

            public String getLink() {
                return link;
            }
        }

        public static class CategoryListEntity {
            String categoryId;
            String name;
            String image;

            public String getCategoryId() {
                return categoryId;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
