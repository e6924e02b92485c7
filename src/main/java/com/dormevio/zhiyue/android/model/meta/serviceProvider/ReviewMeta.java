/*
 * One review: author name, author avatar image URL and the review text.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

public class ReviewMeta {
    String author;
    String avatar_image_url;
    String text;

    public String getAuthor() {
        return author;
    }

    public String getAvatar_image_url() {
        return avatar_image_url;
    }

    public String getText() {
        return text;
    }
}
