/*
 * Extends ShareInfo with the clip id, item id, score and app channel name of a shared article, and
 * the article id becomes the ShareInfo id. Only clipId and score have getters here.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.util.List;

/**
 * 要分享的文章：分享时向服务端报告文章与栏目
 */
public class ArticleShareInfo extends ShareInfo {
    String clipId;
    String itemId;
    int score;
    String appChName;

    public ArticleShareInfo(String clipId, String title, String articleId, String itemId, String shareText, int score,
                            String url, List<ImageInfo> images, Object extra, String appChName) {
        super(title, articleId, shareText, url, images);
        this.clipId = clipId;
        this.itemId = itemId;
        this.score = score;
        this.appChName = appChName;
    }

    public String getClipId() {
        return clipId;
    }

    public int getScore() {
        return score;
    }
}
