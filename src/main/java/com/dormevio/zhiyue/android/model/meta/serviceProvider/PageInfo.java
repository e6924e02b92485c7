/*
 * Paging state from a list reply; hasMore returns has_more directly.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

/**
 * 一页列表的位置：当前页（从 0 起）与后面是否还有
 */
public class PageInfo {
    int cur_page;
    boolean has_more;

    public int getCur_page() {
        return cur_page;
    }

    public boolean hasMore() {
        return has_more;
    }
}
