/*
 * Mutable settings for one article list page, filled in through setters; title, dataType,
 * showType, clipId and privated are also public for direct reads.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import com.dormevio.zhiyue.android.model.meta.card.CardLink;

/**
 * 一个文章列表页的设定：标题、数据种类、展示方式、栏目
 */
public class MainMeta {
    public String title;
    public IReLoadableMainActivity.DataType dataType;
    public CardLink.ShowType showType;
    public String clipId;
    public boolean privated;
    int sub;
    boolean main;
    boolean lbs;
    String tag;
    String userId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDataType(IReLoadableMainActivity.DataType dataType) {
        this.dataType = dataType;
    }

    public void setShowType(CardLink.ShowType showType) {
        this.showType = showType;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public String getClipId() {
        return clipId;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public void setPrivated(boolean privated) {
        this.privated = privated;
    }

    public void setLbs(boolean lbs) {
        this.lbs = lbs;
    }

    public String getTag() {
        return tag;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * 记下最后刷新时刻所用的名字
     */
    public String getCurLastUpdateName() {
        // With dataType MYLIKE_FEED and clipId "12" this gives "feed_MYLIKE_FEED_12"; a null
        // clipId or dataType appears as "null".
        return "feed_" + dataType + "_" + clipId;
    }
}
