/*
 * Keeps only the uploaded image's id in path; the constructor needs a non-null ImageInfo.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.io.Serializable;

/**
 * 一张图片：已在服务端的（图片 id）
 */
public class ImageDraftImpl implements Serializable {
    String path;

    public ImageDraftImpl(ImageInfo image) {
        this.path = image.getImageId();
    }
}
