/*
 * Splits article HTML with one regex pass that collects each img src as an ImageInfo id, then a
 * chain of replacements flattens the HTML to plain text.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.article.ArticleContent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文章的 HTML 正文拆成文字与图片（img 的 src 为图片 id）
 */
public class HtmlParser {
    static final Pattern IMG = Pattern.compile("<img[^>]*src=\"([^\"]*)\"[^>]*>", Pattern.CASE_INSENSITIVE);

    public ArticleContent parse(String html) {
        List<ImageInfo> images = new ArrayList<ImageInfo>();
        // Null input gives empty text and an empty image list.
        if (html == null) {
            return new ArticleContent("", images);
        }
        Matcher m = IMG.matcher(html);
        while (m.find()) {
            images.add(new ImageInfo(m.group(1)));
        }
        // br tags and closing p tags become newlines before every other tag is stripped. &amp; is
        // decoded last, so &amp;lt; ends up as &lt; and not as <.
        String text = html.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        return new ArticleContent(text.trim(), images);
    }
}
