/*
 * Shared holder, kept by ZhiyueApplication, for the current goods entry, the current article and
 * the current list context. Its fields are public, and each setter overwrites earlier values.
 */
package com.dormevio.zhiyue.android.model;

/**
 * 商品入口统计的当前值
 */
public class DataStatistic {
    public String serialNum;
    public String entranceId;
    public String goodId;
    public String actionId;
    /** 当前文章的入口与文章 */
    public String articleEntrance;
    public String articleItemId;

    /**
     * Sets the item id to null rather than keeping the previous one.
     */
    public void setCurrentArticle(String entrance) {
        setCurrentArticle(entrance, null);
    }

    public void setCurrentArticle(String entrance, String itemId) {
        articleEntrance = entrance;
        articleItemId = itemId;
    }

    /**
     * 当前所在的列表及其中被点开的一条
     */
    public String currentCl;
    public String currentClItem;

    public void setCurrentCl(String cl, String itemId) {
        currentCl = cl;
        currentClItem = itemId;
    }
}
