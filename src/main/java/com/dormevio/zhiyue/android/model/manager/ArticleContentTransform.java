/*
 * Builds the server address + /img/ + id, with no size query, unlike the image loader's imageUrl.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.AppParams;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

/**
 * 文章正文里图片 id 到图片地址
 */
public class ArticleContentTransform {

    public String getImageUrl(String imageId, ImageInfo imageInfo) {
        return AppParams.getServer() + "/img/" + imageId;
    }
}
