/*
 * One page of articles plus the next-page cursor as a string; setItems lets callers replace the
 * page's list, while the cursor is read-only.
 */
package com.dormevio.zhiyue.android.model.meta.grab;

import com.dormevio.zhiyue.android.model.meta.article.Article;

import java.util.List;

/**
 * 一页列表；next 为 "-1" 时没有更多
 */
public class GrabArticleMetas {
    List<Article> items;
    String next;

    public List<Article> getItems() {
        return items;
    }

    public void setItems(List<Article> items) {
        this.items = items;
    }

    public String getNext() {
        return next;
    }
}
