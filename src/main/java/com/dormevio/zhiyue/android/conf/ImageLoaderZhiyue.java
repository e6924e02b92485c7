package com.dormevio.zhiyue.android.conf;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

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

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public void displayImagePortrait60to60(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public void displayImagePortrait90to90(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public void displayImageIdPortrait158to158(String imageId, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(imageId, imageView, options);
    }

    public void displayImageSize(ImageView imageView, String url, int width, int height) {
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), null, new ImageSize(width, height),
                null, null);
    }

    public void loadImageId(String imageId, ImageSize size, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(imageId, size, options, listener);
    }

    public static DisplayImageOptions getUserAvatarImageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }

    public static DisplayImageOptions getSquareLoadingImageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }

    public void displayImagePortrait25to25(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
