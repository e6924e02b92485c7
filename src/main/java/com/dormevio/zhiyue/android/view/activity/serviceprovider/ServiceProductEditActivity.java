/*
 * Opens the page for publishing a service with the chosen category's id and name as extras; null
 * values are stored as given.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;

/**
 * 发布一项服务，可带上选好的分类
 */
public class ServiceProductEditActivity extends BaseServiceActivity {
	public static final String CATEGORY_ID = "CATEGORY_ID";
	public static final String CATEGORY_NAME = "CATEGORY_NAME";

	public static void start(Activity activity, String categoryId, String categoryName) {
		Intent intent = new Intent(activity, ServiceProductEditActivity.class);
		intent.putExtra(CATEGORY_ID, categoryId);
		intent.putExtra(CATEGORY_NAME, categoryName);
		activity.startActivity(intent);
	}
}
