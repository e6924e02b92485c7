package com.dormevio.zhiyue.android.conf;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用的图片加载，基于 Universal Image Loader
 */
public class ImageLoaderZhiyue {
    private static final ImageLoaderZhiyue instance = new ImageLoaderZhiyue();

    public static ImageLoaderZhiyue getInstance() {
        return instance;
    }

    public void init(Context context) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    public void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public void displayImagePortrait60to60(String url, ImageView imageView) {
        displayImage(url, imageView);
    }
}
