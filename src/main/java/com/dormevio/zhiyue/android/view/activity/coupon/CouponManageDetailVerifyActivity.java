/*
 * Screen launched through start from the given activity, with no extras.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import android.app.Activity;
import android.content.Intent;

/**
 * 验证顾客的优惠券
 */
public class CouponManageDetailVerifyActivity extends Activity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CouponManageDetailVerifyActivity.class);
        activity.startActivity(intent);
    }
}
