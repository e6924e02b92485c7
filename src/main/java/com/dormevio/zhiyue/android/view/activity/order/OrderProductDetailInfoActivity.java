/*
 * Opens OrderProductDetailInfoActivity with the product id and the fromOrder and fromGrab flags as
 * extras.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.app.Activity;
import android.content.Intent;

/**
 * 商品详情页，extras：productId、fromOrder、fromGrab
 */
public class OrderProductDetailInfoActivity extends Activity {

    public static void start(Activity activity, String productId, boolean fromOrder, boolean fromGrab) {
        Intent intent = new Intent(activity, OrderProductDetailInfoActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("fromOrder", fromOrder);
        intent.putExtra("fromGrab", fromGrab);
        activity.startActivity(intent);
    }
}
