/*
 * Holds only the ForumViewHolder contract that a forum row implements to show one article.
 */
package com.dormevio.zhiyue.android.view.activity.forum;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

/**
 * 论坛式文章列表
 */
public class ForumListViewAdapter {
    /**
     * 列表一行的视图，按一条文章填写
     */
    public interface ForumViewHolder {
        void setData(CardMetaAtom atom);
    }
}
