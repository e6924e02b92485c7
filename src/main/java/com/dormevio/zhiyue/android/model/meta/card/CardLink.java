package com.dormevio.zhiyue.android.model.meta.card;

/**
 * 一个栏目的文章列表（这里只有它的显示方式）
 */
public class CardLink {

    public enum ShowType {
        LIST
    }
}
