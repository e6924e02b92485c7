/*
 * Shows the picked images in a GridView, followed by an add tile, with at most maxSize cells. The
 * constructor passes the picking work to the parent controller, builds the adapter and a
 * PictureDialogBuilder tied to the inherited pictureDialogController, then binds the adapter to
 * the grid. Whenever the inherited imagePostShows list changes, setGridList must push it into the
 * adapter; clearImages does this itself. Each cell build tells an optional OnAddImgListener
 * whether the list is empty. Tapping an image offers a delete, which removes the entry from that
 * same list.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostShow;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.bitmap.ImageWorker;

import java.util.List;

/**
 * 九宫格图片选择器
 */
public class GridImagesUploadController extends ImagesUploadController {

	// 显示图片的GridView
	GridView gridView;

	// 能选择图片的最大数目
	int maxSize;

	// 显示裁剪框样式
	boolean isCycloImage;
	Activity activity;
	ImageUploadAdapter adapter;
	PictureDialogBuilder pictureDialogBuilder;
	int imageWidth;
	int imageHeight;

	// 根据有无图片显示或隐藏提示的监听器
	private OnAddImgListener onAddImgListener;

	public void setOnAddImgListener(OnAddImgListener onAddImgListener) {
		this.onAddImgListener = onAddImgListener;
	}

	/**
	 * The adapter starts with no list, so the grid shows only the add tile until setGridList is
	 * called.
	 */
	public GridImagesUploadController(Activity activity, GridView gridView,
			int maxSize, int imageWidth, int imageHeight,
			Boolean isCycloImage, int take_picture_flag, int peek_picture_flag) {
		// 初始化核心为图片选择的处理核心
		super(activity,
				((ZhiyueApplication) activity.getApplication())
						.getSystemManager(), isCycloImage, maxSize, imageWidth,
				imageHeight, DensityUtil.dp2px(activity, 60.0F), take_picture_flag,
				peek_picture_flag);
		this.gridView = gridView;
		this.maxSize = maxSize;
		this.isCycloImage = isCycloImage;
		this.activity = activity;
		this.imageHeight = imageHeight;
		this.imageWidth = imageWidth;
		adapter = new ImageUploadAdapter(activity);
		pictureDialogBuilder = new PictureDialogBuilder(activity,
				pictureDialogController);
		gridView.setAdapter(adapter);
	}

	/***
	 * 当图片变化调用这个方法刷新图片列表
	 */
	public void setGridList() {
		// setList ignores null, so a null list leaves the previous cells on screen.
		adapter.setList(imagePostShows);
	}

	class ImageUploadAdapter extends BaseAdapter {
		List<ImagePostShow> imageList;
		ImageView view;
		Activity activity;

		public ImageUploadAdapter(Activity activity) {
			this.activity = activity;
		}

		public void setList(List<ImagePostShow> list) {
			if (list != null) {
				this.imageList = list;
				this.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {

			// With no list there is one cell. Otherwise there is one cell per image plus the add
			// tile, capped at maxSize. With maxSize 9, three images give 4 cells and nine images
			// give 9 cells, so the add tile is dropped.
			return imageList == null ? 1
					: imageList.size() >= maxSize ? maxSize : imageList.size()+1;
		}

		@Override
		public Object getItem(int position) {
			// This needs a list to be set and a position inside it; the add tile's position has no
			// item here.
			return imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// convertView is ignored. Each cell is either inflated fresh or taken from its
			// ImagePostShow.
			view = null;
			if (imageList == null || imageList.size() == 0) {
				// When the list is empty or absent, only position 0 gets a view; getCount gives 1
				// here unless maxSize is 0.
				if (position == 0) {
					view = inflateImageView();
					view.setImageResource(R.drawable.add_img);
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The limit is checked against selectedImageInfos, not the adapter's
							// list. Multi-select is offered only when maxSize is above one.
							if (selectedImageInfos.size() >= maxSize) {
								Notice.notice(activity, "图片不能大于"+maxSize+"张");
							} else {
								pictureDialogBuilder.show(maxSize > 1, maxSize,
										selectedImageInfos);
							}
						}
					});
				}
				// These callbacks fire on every getView call, so they run once per cell built, not
				// once per change.
				if (onAddImgListener != null)
					onAddImgListener.showNotice();
			} else {
				// 已有图片时隐藏提示
				if (onAddImgListener != null)
					onAddImgListener.hideNotice();

				// Position equal to the list size is the trailing add tile. getCount includes it
				// only while the size is below maxSize.
				if (position == imageList.size()) {
					view = inflateImageView();
					view.setImageResource(R.drawable.add_img);
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (selectedImageInfos.size() >= maxSize) {
								Notice.notice(activity, "图片不能大于"+maxSize+"张");
							} else {
								pictureDialogBuilder.show(maxSize > 1, maxSize,
										selectedImageInfos);
							}
						}
					});
					return view;
				} else {
					final ImagePostShow imagePostShow = imageList.get(position);
					view = imagePostShow.getImageView();
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							showOperateImageDialog(v,
									new ImageDeleteCallback() {
										@Override
										public void onDelete(int item) {
											// Only choice 0 deletes. setList stored the caller's
											// list reference, so removing from imageList also
											// removes from that list. The refresh then rebuilds
											// every cell, so each cell captures its current
											// position again.
											switch (item) {
											case 0:
												ImageWorker
														.recycleImageViewChilds(v);
												imageList.remove(position);
												ImageUploadAdapter.this
														.notifyDataSetChanged();
												break;
											default:
												break;
											}
										}
									});

						}
					});
				}

			}
			return view;
		}
	}

	/***
	 * 根据列表中有无数据显示或隐藏对应状态
	 */
	public interface OnAddImgListener {
		/*** 显示对应状态 */
		public abstract void showNotice();

		/*** 隐藏对应状态 */
		public abstract void hideNotice();
	}

	@Override
	public void clearImages(boolean recycle) {
		// The grid is refreshed after the parent clears, so the cells match the emptied list.
		super.clearImages(recycle);
		setGridList();
	}
}
