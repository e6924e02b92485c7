package com.dormevio.zhiyue.android.model.meta.article;

public class Article extends ArticleMeta {
    String id;
    String itemId;
    String title;
    int href;
    int share;
    int cmtAble;
    int likeAble;
    int action;
    String clipId;

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public int getHref() {
        return href;
    }

    public int getShare() {
        return share;
    }

    public int getCmtAble() {
        return cmtAble;
    }

    public int getLikeAble() {
        return likeAble;
    }

    public int getAction() {
        return action;
    }

    public String getClipId() {
        return clipId;
    }
}
