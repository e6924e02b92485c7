package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.article.ArticleMeta;

/**
 * 列表里的文章
 */
public class ArticleBvo extends ArticleMeta {
}
