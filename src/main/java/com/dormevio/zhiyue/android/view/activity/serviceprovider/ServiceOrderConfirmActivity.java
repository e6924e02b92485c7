/*
 * Opens the order confirmation page for a product and passes the product and its provider under
 * PRODUCT and PROVIDER. These keys have the same values as those of the review list page but are
 * separate constants.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;

/**
 * 下单购买一项服务
 */
public class ServiceOrderConfirmActivity extends BaseServiceActivity {
	public static final String PRODUCT = "PRODUCT";
	public static final String PROVIDER = "PROVIDER";

	public static void start(Activity activity, ProductMeta product, ProviderMeta provider) {
		Intent intent = new Intent(activity, ServiceOrderConfirmActivity.class);
		intent.putExtra(PRODUCT, product);
		intent.putExtra(PROVIDER, provider);
		activity.startActivity(intent);
	}
}
