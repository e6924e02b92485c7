package com.dormevio.zhiyue.android.model.meta.card;

import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.clip.Clip;

/**
 * 列表里的一条：一篇文章，和它所在的栏目
 */
public class CardMetaAtom {
    public enum ArticleType {
        ARTICLE
    }

    final String itemId;
    final Article article;
    final Clip clip;
    final ArticleType type;
    boolean pin;

    public CardMetaAtom(String itemId, Article article, Clip clip, ArticleType type) {
        this.itemId = itemId;
        this.article = article;
        this.clip = clip;
        this.type = type;
    }

    public Article getArticle() {
        return article;
    }

    public String getArticleId() {
        return article.getId();
    }

    public boolean isPin() {
        return pin;
    }

    public Clip getClip() {
        return clip;
    }
}
