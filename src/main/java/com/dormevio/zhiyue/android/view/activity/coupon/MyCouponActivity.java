/*
 * Screen launched through start from the given activity, with no extras.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import android.app.Activity;
import android.content.Intent;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends Activity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyCouponActivity.class);
        activity.startActivity(intent);
    }
}
