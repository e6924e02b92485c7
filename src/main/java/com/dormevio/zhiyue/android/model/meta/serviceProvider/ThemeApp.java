/*
 * Wraps a reply code and a Data holding the theme value as a String, so it is compared as text
 * rather than as a number.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

/**
 * 应用的分类主题：category_theme 为 "1" 时分类带图
 */
public class ThemeApp {
    int code;
    Data data;

    public static class Data {
        String category_theme;

        public String getCategory_theme() {
            return category_theme;
        }
    }

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
