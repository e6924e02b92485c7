/*
 * Starts the order review screen for a result with the order detail under the "order" extra; the
 * outcome returns under requestCode.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailDataMeta;

/**
 * 评价服务订单，extra：order
 */
public class ServiceEvaluteActivity extends Activity {

	public static void startForResult(Activity activity, OrderDetailDataMeta meta, int requestCode) {
		Intent intent = new Intent(activity, ServiceEvaluteActivity.class);
		intent.putExtra("order", meta);
		activity.startActivityForResult(intent, requestCode);
	}
}
