/*
 * A category tree node; categories holds child nodes of the same type, so nesting goes as deep as
 * the data does, and every node must be serializable for the whole tree to be.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.List;

/**
 * 服务分类，带下一级分类；font_color 为 1 时是热门
 */
public class ServiceCategoryMeta implements Serializable {
    String category_id;
    String name;
    String image;
    int font_color;
    List<ServiceCategoryMeta> categories;

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getFont_color() {
        return font_color;
    }

    public List<ServiceCategoryMeta> getCategories() {
        return categories;
    }
}
