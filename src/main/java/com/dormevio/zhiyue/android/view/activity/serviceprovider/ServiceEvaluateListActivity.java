/*
 * Opens the review list for a product and passes the product and its provider as extras under
 * PRODUCT and PROVIDER. No layout ids are overridden here, so the base class builds no view.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;

/**
 * 一项服务的全部评价
 */
public class ServiceEvaluateListActivity extends BaseServiceActivity {
	public static final String PRODUCT = "PRODUCT";
	public static final String PROVIDER = "PROVIDER";

	public static void start(Activity activity, ProductMeta product, ProviderMeta provider) {
		Intent intent = new Intent(activity, ServiceEvaluateListActivity.class);
		intent.putExtra(PRODUCT, product);
		intent.putExtra(PROVIDER, provider);
		activity.startActivity(intent);
	}
}
