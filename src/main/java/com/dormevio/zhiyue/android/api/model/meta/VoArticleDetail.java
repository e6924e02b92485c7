/*
 * ArticleBuilder reads content only when the article it receives is of this type.
 */
package com.dormevio.zhiyue.android.api.model.meta;

/**
 * 文章详情：正文为 HTML
 */
public class VoArticleDetail extends ArticleBvo {
    String content;

    public String getContent() {
        return content;
    }
}
