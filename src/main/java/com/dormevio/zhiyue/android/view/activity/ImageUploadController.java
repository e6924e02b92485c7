/*
 * Wires a take-photo button and an album button to the inherited pictureDialogController. checkMax
 * swaps their click listeners depending on whether selectedImageInfos has reached imageCountLimit.
 * The constructor runs checkMax once, after the base setup and field assignments. Each listener
 * also notifies an optional UiChangeCallback after a tap.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleIssueActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderCommentsActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCommentInfoActivity;

public class ImageUploadController extends ImageUploadControllerBase {

	View takeButton;
	View peekButton;

	View moreViewPanel;

	UiChangeCallback uiChangeCallback;

	/**
	 * Shown when a button is tapped at the limit: the limit notice appears and uiChange still
	 * fires.
	 */
	View.OnClickListener reachMaxListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			activity.notice(R.string.images_reach_limit);
			if (uiChangeCallback != null) {
				uiChangeCallback.uiChange();
			}
		}
	};

	/**
	 * uiChange fires before the camera starts.
	 */
	View.OnClickListener takeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (uiChangeCallback != null) {
				uiChangeCallback.uiChange();
			}
			pictureDialogController.startCameraActivity();
		}
	};

	View.OnClickListener peekListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With some but not all slots filled and a callback present, the album opens only if
			// moreViewPanel is visible. In every other case it opens directly. With a limit of 4:
			// 2 selected and the panel hidden means only uiChange runs; 0 selected opens the
			// album.
			if (selectedImageInfos.size() > 0
					&& selectedImageInfos.size() < imageCountLimit && uiChangeCallback != null) {
				if (moreViewPanel.getVisibility() == View.VISIBLE) {
					pictureDialogController.startPhotoAlbumActivity(imageCountLimit > 1, imageCountLimit,
							selectedImageInfos);
				}
			} else {
				pictureDialogController.startPhotoAlbumActivity(imageCountLimit > 1, imageCountLimit, selectedImageInfos);
			}
			if (uiChangeCallback != null) {
				uiChangeCallback.uiChange();
			}
		}
	};

	public ImageUploadController(ZhiyueActivity activity,
			SystemManagers sm, ZhiyueScopedImageFetcher imageFetcher,
			View takeButton, View peekButton, LinearLayout imageList, int FIXPX, int imageCountLimit,
			Boolean isCyclic, int take_picture_flag, int peek_picture_flag, ImageChangeCallback imageChangeCallback,
			UiChangeCallback uiChangeCallback, View moreViewPanel) {
		// The base constructor takes these arguments in a different order than this constructor
		// receives them.
		super(activity, sm, imageFetcher, imageList, take_picture_flag, peek_picture_flag, isCyclic, FIXPX,
				imageCountLimit, imageChangeCallback);
		this.takeButton = takeButton;
		this.peekButton = peekButton;
		this.uiChangeCallback = uiChangeCallback;
		this.moreViewPanel = moreViewPanel;
		// This must come after takeButton and peekButton are assigned, because checkMax sets
		// listeners on both.
		checkMax();
	}

	@Override
	protected void checkMax() {
		if (selectedImageInfos.size() >= imageCountLimit) {
			takeButton.setOnClickListener(reachMaxListener);
			// For these activity types the album button keeps peekListener even at the limit. Its
			// size-below-limit test then fails, so the album opens. With a limit of 3 and 3
			// selected, the album still opens.
			if( activity instanceof ArticleForumNewActivity || activity instanceof OrderCommentsActivity ||
					activity instanceof VipMessageCenterActivity ||
					activity instanceof VipMessageCommentInfoActivity ||
					activity instanceof CommentActivity || activity instanceof ArticleIssueActivity
					|| activity instanceof ArticleForumActivity){
				peekButton.setOnClickListener(peekListener);
			}else{
				peekButton.setOnClickListener(reachMaxListener);
			}

		} else {
			// Below the limit, both buttons get their normal listeners back.
			takeButton.setOnClickListener(takeListener);
			peekButton.setOnClickListener(peekListener);
		}
	}

	/**
	 * Lets the screen react after any of the three listeners handles a tap.
	 */
	public static interface UiChangeCallback {
		void uiChange();
	}

}
