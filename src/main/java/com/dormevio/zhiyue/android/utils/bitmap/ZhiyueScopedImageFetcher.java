package com.dormevio.zhiyue.android.utils.bitmap;

/**
 * 一个页面范围内的图片加载
 */
public class ZhiyueScopedImageFetcher {
}
