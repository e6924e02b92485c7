package com.dormevio.zhiyue.android.utils.bitmap;

/**
 * 一个页面范围内的取图
 */
public class ZhiyueScopedImageFetcher {
}
