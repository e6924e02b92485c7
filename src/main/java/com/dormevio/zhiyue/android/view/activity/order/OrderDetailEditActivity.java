/*
 * Opens OrderDetailEditActivity with the create flag and the step number as extras.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.app.Activity;
import android.content.Intent;

/**
 * 开店：编辑店铺资料
 */
public class OrderDetailEditActivity extends Activity {

    public static void start(Activity activity, Object meta, boolean create, int step) {
        Intent intent = new Intent(activity, OrderDetailEditActivity.class);
        intent.putExtra("create", create);
        intent.putExtra("step", step);
        activity.startActivity(intent);
    }
}
