/*
 * Article as used in the app. The two-argument constructor copies each listed ArticleMeta field
 * from the server data and attaches the parsed content. prefix, status, startTime, win and
 * clientEndTime are not set by either constructor, so they keep Java's defaults: null, 0 and
 * false.
 */
package com.dormevio.zhiyue.android.model.meta.article;

/**
 * 应用里的文章：服务端的文章数据，加上解析好的正文与抢楼的状态
 */
public class Article extends ArticleMeta {
    ArticleContent content;
    String prefix;
    int status;
    long startTime;
    boolean win;
    long clientEndTime;

    public Article() {
    }

    /**
     * Assigns references, so object fields such as imageIds point to the same objects as in meta
     * rather than to copies.
     */
    public Article(ArticleMeta meta, ArticleContent content) {
        cat = meta.cat;
        sellItem = meta.sellItem;
        id = meta.id;
        itemId = meta.itemId;
        title = meta.title;
        clipId = meta.clipId;
        imageId = meta.imageId;
        imageIds = meta.imageIds;
        pin = meta.pin;
        href = meta.href;
        share = meta.share;
        cmtAble = meta.cmtAble;
        likeAble = meta.likeAble;
        action = meta.action;
        shareText = meta.shareText;
        shareUrl = meta.shareUrl;
        this.content = content;
    }

    public ArticleContent getContent() {
        return content;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isWin() {
        return win;
    }

    public long getClientEndTime() {
        return clientEndTime;
    }
}
