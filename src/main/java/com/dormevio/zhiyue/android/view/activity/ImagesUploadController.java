/*
 * Collects images picked from the camera or the album, keeping each picked uri in
 * selectedImageInfos and a thumbnail ImageView for it in imagePostShows. The page passes its
 * onActivityResult here. Results whose request code is takeFlag or peekFlag add images, and then
 * the onImagesChanged hook runs. pictureDialogController starts the camera or the album, and it
 * holds the camera output file that is read back on a camera result. The delete dialog and
 * clearImages both take images out of the lists.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostShow;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.bitmap.ImageWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图的核心：拍照或相册选来的图片记在 selectedImageInfos（图片地址）与 imagePostShows（显示）里；
 * 页面把 onActivityResult 交给它
 */
public class ImagesUploadController {
	Activity activity;
	int maxSize;
	int thumbPx;
	/**
	 * takeFlag and peekFlag are the request codes for the camera and the album; onActivityResult
	 * claims a result only when its code equals one of them.
	 */
	int takeFlag;
	int peekFlag;

	protected PictureDialogController pictureDialogController;
	protected List<ImagePostShow> imagePostShows = new ArrayList<ImagePostShow>();
	protected List<String> selectedImageInfos = new ArrayList<String>();

	public ImagesUploadController(Activity activity, SystemManagers systemManagers, Boolean isCyclic, int maxSize,
			int imageWidth, int imageHeight, int thumbPx, int takeFlag, int peekFlag) {
		this.activity = activity;
		this.maxSize = maxSize;
		this.thumbPx = thumbPx;
		this.takeFlag = takeFlag;
		this.peekFlag = peekFlag;
		// The controller gets the same request codes, so the activities it starts report back with
		// codes this class recognises.
		pictureDialogController = new PictureDialogController(activity, takeFlag, peekFlag);
	}

	/**
	 * 收下相机或相册的结果，是自己的请求时返回 true
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning false lets the page handle its other requests itself.
		if (requestCode != takeFlag && requestCode != peekFlag) {
			return false;
		}
		// A cancelled pick is still consumed and returns true, but nothing is added and
		// onImagesChanged is not called.
		if (resultCode != Activity.RESULT_OK) {
			return true;
		}
		if (requestCode == takeFlag) {
			// A camera photo is read from the file the controller set before it launched the
			// camera; maxSize is not checked on this path.
			addImage(Uri.fromFile(pictureDialogController.cameraFile).toString());
		} else if (data != null && data.getClipData() != null) {
			ClipData clip = data.getClipData();
			// For a multi-select, adding stops at maxSize: with maxSize 9, 7 images held and 5
			// clipped, only the first 2 are added.
			for (int i = 0; i < clip.getItemCount() && selectedImageInfos.size() < maxSize; i++) {
				addImage(clip.getItemAt(i).getUri().toString());
			}
		} else if (data != null && data.getData() != null && selectedImageInfos.size() < maxSize) {
			addImage(data.getData().toString());
		}
		onImagesChanged();
		return true;
	}

	/**
	 * Builds a thumbnail, hands the uri and the view to ImageLoaderZhiyue, and appends the same
	 * uri to both lists, so index i of each list refers to the same image.
	 */
	void addImage(String uri) {
		ImageView view = inflateImageView();
		ImageLoaderZhiyue.getInstance().displayImage(uri, view);
		selectedImageInfos.add(uri);
		imagePostShows.add(new ImagePostShow(uri, view));
	}

	/**
	 * Empty by default; subclasses override it to react after images are added or cleared.
	 */
	protected void onImagesChanged() {
	}

	public ImageView inflateImageView() {
		ImageView view = new ImageView(activity);
		// Square thumbnail of thumbPx on each side, using AbsListView params so it can sit in a
		// list or grid parent.
		view.setLayoutParams(new AbsListView.LayoutParams(thumbPx, thumbPx));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return view;
	}

	/**
	 * 点了一张图片：问是否删除；删除时先从选中的图片里去掉它，再交给 callback
	 */
	public void showOperateImageDialog(final View view, final ImageDeleteCallback callback) {
		new AlertDialog.Builder(activity).setItems(R.array.image_operate_items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 removes the image: the tapped view is matched by identity, and its uri is
				// dropped from selectedImageInfos before the callback runs.
				if (which == 0) {
					for (ImagePostShow show : imagePostShows) {
						if (show.getImageView() == view) {
							selectedImageInfos.remove(show.getUri());
						}
					}
				}
				// The callback gets every choice, including ones that removed nothing.
				callback.onDelete(which);
			}
		}).show();
	}

	public void clearImages(boolean recycle) {
		// With recycle true, each thumbnail's bitmaps are released before the lists are emptied.
		if (recycle) {
			for (ImagePostShow show : imagePostShows) {
				ImageWorker.recycleImageViewChilds(show.getImageView());
			}
		}
		imagePostShows.clear();
		selectedImageInfos.clear();
		onImagesChanged();
	}

	public interface ImageDeleteCallback {
		void onDelete(int item);
	}
}
