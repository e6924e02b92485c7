/*
 * Screen launched through start from the given activity, with no extras.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.app.Activity;
import android.content.Intent;

/**
 * 我的店铺的商品
 */
public class OrderListActivity extends Activity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        activity.startActivity(intent);
    }
}
