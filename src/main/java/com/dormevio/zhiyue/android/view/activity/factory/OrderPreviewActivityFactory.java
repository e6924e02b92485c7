/*
 * Opens OrderPreviewActivity with the given OrderItemMeta under the item extra.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.view.activity.order.OrderPreviewActivity;

/**
 * 打开一个商店
 */
public class OrderPreviewActivityFactory {

    public static void start(Activity activity, OrderItemMeta item) {
        Intent intent = new Intent(activity, OrderPreviewActivity.class);
        intent.putExtra("item", item);
        activity.startActivity(intent);
    }
}
