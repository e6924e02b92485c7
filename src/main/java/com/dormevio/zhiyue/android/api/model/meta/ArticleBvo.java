/*
 * Article as it appears in lists. It extends ArticleMeta with a share score, an update time and
 * nested creator (with region), comment-count and second-hand parts. VoArticleDetail adds the HTML
 * body to it, and ArticleBuilder turns either kind into an Article. The nested parts implement
 * Serializable, because Java serialization of an article fails on any reachable object that does
 * not.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.article.ArticleMeta;

import java.io.Serializable;

/**
 * 列表里的文章
 */
public class ArticleBvo extends ArticleMeta {
    int shareExtScore;
    /** 秒 */
    long updateTime;
    Creator creator;
    Stat stat;
    SecondHand secondHand;

    public int getShareExtScore() {
        return shareExtScore;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public Creator getCreator() {
        return creator;
    }

    public Stat getStat() {
        return stat;
    }

    public SecondHand getSecondHand() {
        return secondHand;
    }

    public static class Creator implements Serializable {
        String userId;
        String name;
        String avatar;
        Region region;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public Region getRegion() {
            return region;
        }
    }

    public static class Region implements Serializable {
        String name;

        public String getName() {
            return name;
        }
    }

    public static class Stat implements Serializable {
        int comments;

        public int getComments() {
            return comments;
        }
    }

    /**
     * 二手物品：价格（小于 0 为面议，0 为免费）与交易类型
     */
    public static class SecondHand implements Serializable {
        /**
         * A tradeType equal to this marks a buy; no other tradeType value is named in this class.
         */
        public static final int TRADE_TYPE_BUY = 1;

        double salePrice;
        int tradeType;

        public double getSalePrice() {
            return salePrice;
        }

        public int getTradeType() {
            return tradeType;
        }
    }
}
