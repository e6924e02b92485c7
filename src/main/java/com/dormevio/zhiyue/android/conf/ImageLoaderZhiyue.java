/*
 * Single shared wrapper around Universal Image Loader. init configures the library with defaults,
 * and the display and load methods turn image ids into server URLs of a requested size before
 * handing them to the library. imageUrl is the common step. The fixed-size variants pass their
 * square size, displayImageSize and loadImageId pass the larger side, and displayImageDefaultSize
 * passes 0. Each static option factory builds a new DisplayImageOptions with memory caching on.
 */
package com.dormevio.zhiyue.android.conf;

import android.content.Context;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.AppParams;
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
    /**
     * Created eagerly; it keeps no state of its own, because loading state lives in the library's
     * own ImageLoader singleton.
     */
    private static final ImageLoaderZhiyue instance = new ImageLoaderZhiyue();

    public static ImageLoaderZhiyue getInstance() {
        return instance;
    }

    /**
     * ZhiyueApplication.onCreate calls this. Universal Image Loader needs a configuration set
     * before its display and load calls can run.
     */
    public void init(Context context) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    /**
     * Passes the string to the library unchanged, so a bare image id given here is not resolved
     * against the server.
     */
    public void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public void displayImagePortrait60to60(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(imageUrl(url, 60), imageView);
    }

    /**
     * A null imageInfo becomes a null URI, so what is shown for the empty case depends on the
     * library and the options passed.
     */
    public void displayImagePortrait158to158(ImageInfo imageInfo, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(imageInfo == null ? null : imageUrl(imageInfo.getImageId(), 158), imageView,
                options);
    }

    public void displayImagePortrait90to90(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(imageUrl(url, 90), imageView);
    }

    /**
     * Asks the server for the larger side and gives the library the exact target size; a 120 by 80
     * request gets size=120 in the URL.
     */
    public void displayImageSize(ImageView imageView, String url, int width, int height) {
        ImageLoader.getInstance().displayImage(imageUrl(url, Math.max(width, height)), new ImageViewAware(imageView), null,
                new ImageSize(width, height), null, null);
    }

    /**
     * 服务端图片的地址：id 本身是地址时照用，否则向服务端要这一尺寸（0：服务端的默认尺寸）的图片
     */
    static String imageUrl(String id, int size) {
        // A null id passes through as null, and any id containing :// is taken as a full URL, so
        // addresses that are already complete are not rewritten.
        if (id == null || id.contains("://")) {
            return id;
        }
        // Example: id abc with size 60 gives the server address + /img/abc?size=60, while a size
        // of 0 or less leaves out the query.
        return AppParams.getServer() + "/img/" + id + (size > 0 ? "?size=" + size : "");
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    public void displayImagePortrait25to25(String id, ImageView imageView, DisplayImageOptions options) {
        displayImage(imageUrl(id, 25), imageView, options);
    }

    public void displayImagePortrait60to60(String id, ImageView imageView, DisplayImageOptions options) {
        displayImage(imageUrl(id, 60), imageView, options);
    }

    public void displayImageIdPortrait158to158(String id, ImageView imageView, DisplayImageOptions options) {
        displayImage(imageUrl(id, 158), imageView, options);
    }

    public static DisplayImageOptions getThumbnailImageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }

    /**
     * size must not be null, because its width and height are read to choose the size requested
     * from the server.
     */
    public void loadImageId(String imageId, ImageSize size, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(imageUrl(imageId, Math.max(size.getWidth(), size.getHeight())), size, options,
                listener);
    }

    public static DisplayImageOptions getUserAvatarImageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }

    public static DisplayImageOptions getSquareLoadingImageOptions() {
        // Unlike the other factories, it also clears the view before loading, so a reused view
        // does not keep showing its previous image in the meantime.
        return new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true).build();
    }

    public static DisplayImageOptions getSplitMenuImageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }

    public static DisplayImageOptions getSplitServiceTypeImageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }

    /**
     * Size 0 adds no size query, leaving the image size to the server.
     */
    public void displayImageDefaultSize(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(imageUrl(url, 0), imageView, options);
    }
}
