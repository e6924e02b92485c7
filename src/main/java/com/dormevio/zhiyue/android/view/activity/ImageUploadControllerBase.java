/*
 * Keeps a LinearLayout of thumbnails in step with the image selection that ImagesUploadController
 * manages. Each time the selection changes, onImagesChanged rebuilds the row from imagePostShows,
 * lets the subclass react to the limit in checkMax, then reports the new count to the optional
 * callback.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.model.meta.draft.ImagePostShow;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;

/**
 * 拍照、相册两个按钮的选图：选好的图片排在 imageList 里，到了上限由子类的 checkMax 换掉按钮的动作
 */
public abstract class ImageUploadControllerBase extends ImagesUploadController {
	ZhiyueActivity activity;
	LinearLayout imageList;
	int imageCountLimit;
	ImageChangeCallback imageChangeCallback;

	public ImageUploadControllerBase(ZhiyueActivity activity, SystemManagers sm, ZhiyueScopedImageFetcher imageFetcher,
			LinearLayout imageList, int takeFlag, int peekFlag, Boolean isCyclic, int FIXPX, int imageCountLimit,
			ImageChangeCallback imageChangeCallback) {
		// FIXPX fills three size arguments of the superclass, and imageCountLimit is both kept
		// here and handed up.
		super(activity, sm, isCyclic, imageCountLimit, FIXPX, FIXPX, FIXPX, takeFlag, peekFlag);
		this.activity = activity;
		this.imageList = imageList;
		this.imageCountLimit = imageCountLimit;
		this.imageChangeCallback = imageChangeCallback;
	}

	@Override
	protected void onImagesChanged() {
		// Clearing first keeps an image view from being added twice, which would throw
		// IllegalStateException because it would already have a parent.
		imageList.removeAllViews();
		for (ImagePostShow show : imagePostShows) {
			// Each thumbnail is a square of thumbPx per side, a value inherited from the
			// superclass.
			show.getImageView().setLayoutParams(new LinearLayout.LayoutParams(thumbPx, thumbPx));
			imageList.addView(show.getImageView());
		}
		// checkMax runs after the row is rebuilt, so it sees the current selection.
		checkMax();
		if (imageChangeCallback != null) {
			// Reports the size of selectedImageInfos.
			imageChangeCallback.onImageChange(selectedImageInfos.size());
		}
	}

	/**
	 * Called on every change; subclasses decide what happens at imageCountLimit.
	 */
	protected abstract void checkMax();

	public interface ImageChangeCallback {
		void onImageChange(int count);
	}
}
