/*
 * Holds one server image id. HtmlParser builds one per img src, and the image loader turns the id
 * into a URL. The no-argument constructor and setter let it be filled after creation.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    String imageId;

    public ImageInfo(String imageId) {
        this.imageId = imageId;
    }

    public String getImageId() {
        return imageId;
    }

    public ImageInfo() {
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
