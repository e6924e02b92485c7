/*
 * Extends the generic action reply with one extra field holding the article detail, read through
 * getData.
 */
package com.dormevio.zhiyue.android.model.meta.grab;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;

/**
 * 抢楼动作的应答，data 为抢楼的文章
 */
public class GrabActionMessage extends ActionMessage {
    VoArticleDetail data;

    public VoArticleDetail getData() {
        return data;
    }
}
