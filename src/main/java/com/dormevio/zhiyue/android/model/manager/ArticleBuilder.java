/*
 * Only a VoArticleDetail supplies HTML. Other articles reach the parser as null, which gives empty
 * text and no images. Article's constructor then copies the ArticleMeta fields and attaches the
 * parsed content.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

/**
 * 由服务端的文章数据做出应用里的文章：解析正文
 */
public class ArticleBuilder {

    /**
     * clip 为文章所在的栏目（可为 null）；maxImgWidth 为正文图片最大的显示宽度
     */
    public static Article make(ArticleBvo data, ClipMeta clip, HtmlParser parser, int maxImgWidth) throws Exception {
        String html = data instanceof VoArticleDetail ? ((VoArticleDetail) data).getContent() : null;
        return new Article(data, parser.parse(html));
    }
}
