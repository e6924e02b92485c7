package com.dormevio.zhiyue.android.model.meta.card;

/**
 * 文章卡片列表
 */
public class CardLink {

    /**
     * 列表的展示方式
     */
    public enum ShowType {
        NORMAL
    }
}
