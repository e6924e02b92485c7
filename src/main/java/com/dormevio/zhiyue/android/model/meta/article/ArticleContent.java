/*
 * Holds an article's body text and its images; values come in through the two-argument constructor
 * and are only read back.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 文章正文：文字与其中的图片
 */
public class ArticleContent implements Serializable {
    String text;
    List<ImageInfo> imageInfos;

    public ArticleContent() {
    }

    /**
     * The list is stored as passed, not copied, so later edits by the caller show through
     * getImageInfos.
     */
    public ArticleContent(String text, List<ImageInfo> imageInfos) {
        this.text = text;
        this.imageInfos = imageInfos;
    }

    public String getText() {
        return text;
    }

    public List<ImageInfo> getImageInfos() {
        return imageInfos;
    }
}
