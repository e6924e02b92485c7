/*
 * Launches the camera or the image picker for a result, each under its own request code so
 * onActivityResult can tell them apart. After a camera result, the photo is in cameraFile.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

/**
 * 打开相机拍照或打开相册选图，结果回到 activity 的 onActivityResult
 */
public class PictureDialogController {
	Activity activity;
	int takeFlag;
	int peekFlag;
	// 相机照片存放的文件
	File cameraFile;

	public PictureDialogController(Activity activity, int takeFlag, int peekFlag) {
		this.activity = activity;
		this.takeFlag = takeFlag;
		this.peekFlag = peekFlag;
	}

	public void startCameraActivity() {
		cameraFile = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The authority must match a FileProvider declared for this package. cameraFile is
		// replaced with a new time-stamped file on each launch.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile));
		activity.startActivityForResult(intent, takeFlag);
	}

	public void startPhotoAlbumActivity(boolean multi, int limit, List<String> selected) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Multiple selection is offered only when more than one slot is left. With limit 9 and 8
		// already selected, 1 slot remains, so the picker allows a single pick.
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi && limit - selected.size() > 1);
		activity.startActivityForResult(intent, peekFlag);
	}
}
