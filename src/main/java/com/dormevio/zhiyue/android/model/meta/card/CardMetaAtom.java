/*
 * Pairs one article with its clip, an item id and a type, all final and set in the constructor;
 * the helper methods read the article's id and pin value while tolerating a missing article.
 */
package com.dormevio.zhiyue.android.model.meta.card;

import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.clip.Clip;

import java.io.Serializable;

/**
 * 列表中的一项：一篇文章与它所在的栏目
 */
public class CardMetaAtom implements Serializable {

    public enum ArticleType {
        ARTICLE
    }

    final String itemId;
    final Article article;
    final Clip clip;
    final ArticleType type;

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
        return article == null ? null : article.getId();
    }

    /**
     * True only when an article exists and its pin value is above zero, so a pin of 0 or a
     * negative pin counts as unpinned.
     */
    public boolean isPin() {
        return article != null && article.getPin() > 0;
    }

    public Clip getClip() {
        return clip;
    }
}
