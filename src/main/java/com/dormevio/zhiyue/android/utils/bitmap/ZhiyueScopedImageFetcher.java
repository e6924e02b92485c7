package com.dormevio.zhiyue.android.utils.bitmap;

/**
 * 一个页面范围内的图片加载（图片经 conf.ImageLoaderZhiyue 加载）
 */
public class ZhiyueScopedImageFetcher {
}
