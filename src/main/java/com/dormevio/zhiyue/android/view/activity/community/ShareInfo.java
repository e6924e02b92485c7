/*
 * Serializable holder for shared content: title, id, text, url, images, and an image url that can
 * be set after construction.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 要分享的内容
 */
public class ShareInfo implements Serializable {
    String title;
    String id;
    String shareText;
    String url;
    List<ImageInfo> images;
    String imageUrl;

    public ShareInfo(String title, String id, String shareText, String url, List<ImageInfo> images) {
        this.title = title;
        this.id = id;
        this.shareText = shareText;
        this.url = url;
        this.images = images;
    }

    /**
     * Wraps one image id in a new mutable list for content that has a single picture.
     */
    public static List<ImageInfo> buildSingleImageList(String imageId) {
        List<ImageInfo> images = new ArrayList<ImageInfo>();
        images.add(new ImageInfo(imageId));
        return images;
    }

    public String getId() {
        return id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
