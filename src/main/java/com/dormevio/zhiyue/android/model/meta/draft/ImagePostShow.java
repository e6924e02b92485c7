/*
 * Pairs an image address with the view that shows it, both fixed at construction; unlike the draft
 * classes it is not Serializable and holds a live ImageView reference.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import android.widget.ImageView;

/**
 * 待发的一张图片：图片的地址与显示它的 ImageView
 */
public class ImagePostShow {
	String uri;
	ImageView imageView;

	public ImagePostShow(String uri, ImageView imageView) {
		this.uri = uri;
		this.imageView = imageView;
	}

	public String getUri() {
		return uri;
	}

	public ImageView getImageView() {
		return imageView;
	}
}
