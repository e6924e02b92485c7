/*
 * Opens the service order list and passes the list type string as the "type" extra.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;

/**
 * 服务订单列表，extra：type
 */
public class ServiceOrderListActivity extends Activity {

	public static void start(Activity activity, String type) {
		Intent intent = new Intent(activity, ServiceOrderListActivity.class);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}
}
