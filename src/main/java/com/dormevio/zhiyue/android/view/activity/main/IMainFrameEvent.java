/*
 * Builds the view stamp for a list item from the meta's clip id. Pinned items use pinPosition
 * through buildPinArticleStamp, and the others use position through buildClipArticleStamp.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

/**
 * 列表页的事件
 */
public interface IMainFrameEvent {
    /**
     * 列表中一条被看的记录：置顶的记为 "p"，其余记为栏目 "c"
     */
    static ViewArticleCommiter.ViewArticleStamp buildItemStamp(String articleId, MainMeta meta, boolean isPin,
                                                               int pinPosition, int position,
                                                               ViewArticleCommiter.CatType cat) {
        return isPin ? ViewArticleCommiter.buildPinArticleStamp(meta.getClipId(), articleId, pinPosition, cat)
                : ViewArticleCommiter.buildClipArticleStamp(meta.getClipId(), articleId, position, cat);
    }
}
