/*
 * A plain holder of public, unset view references for one article row. Whoever inflates the row
 * assigns and fills them, and nothing here looks them up or checks them.
 */
package com.dormevio.zhiyue.android.view.navigation;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 文章行（nav_district_menu_portal_item）的各个 view
 */
public class PortalItemHolderView {
	public LinearLayout lay_images;
	public FrameLayout frame;
	public ImageView img;
	public TextView text_images_count;
	public FrameLayout lay_user_avatar;
	public TextView text_user_name;
	public TextView text_clip_name;
	public ImageView image_user_avatar;
	public TextView text_date;
	public TextView text_comments_count;
	public TextView text_title;
	public TextView text_pin;
	public TextView text_share;
}
