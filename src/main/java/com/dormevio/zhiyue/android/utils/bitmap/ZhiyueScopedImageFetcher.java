package com.dormevio.zhiyue.android.utils.bitmap;

import android.widget.ImageView;

import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;

/**
 * 一个页面范围内的取图
 */
public class ZhiyueScopedImageFetcher {

    public void loadImage(String url, ImageView imageView) {
        ImageLoaderZhiyue.getInstance().displayImage(url, imageView);
    }
}
