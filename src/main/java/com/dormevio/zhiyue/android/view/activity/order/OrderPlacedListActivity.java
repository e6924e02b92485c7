/*
 * Opens OrderPlacedListActivity with a role string and a tab index as extras.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.app.Activity;
import android.content.Intent;

/**
 * 订单列表：role 为 "1" 买家、"0" 卖家，tab 为订单状态
 */
public class OrderPlacedListActivity extends Activity {

    public static void start(Activity activity, String role, int tab) {
        Intent intent = new Intent(activity, OrderPlacedListActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("tab", tab);
        activity.startActivity(intent);
    }
}
