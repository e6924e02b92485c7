/*
 * Shows a dialog with two ways to pick a picture and passes the choice to PictureDialogController.
 * The first item starts the camera, and any other item opens the album with multi, max and the
 * already selected uris.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dormevio.zhiyue.android.R;

import java.util.List;

/**
 * 选图方式的对话框：拍照或从相册选择
 */
public class PictureDialogBuilder {
	Activity activity;
	PictureDialogController controller;

	public PictureDialogBuilder(Activity activity, PictureDialogController controller) {
		this.activity = activity;
		this.controller = controller;
	}

	public void show(final boolean multi, final int max, final List<String> selected) {
		new AlertDialog.Builder(activity).setItems(R.array.picture_dialog_items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					controller.startCameraActivity();
				} else {
					controller.startPhotoAlbumActivity(multi, max, selected);
				}
			}
		}).show();
	}
}
