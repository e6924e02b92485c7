/*
 * Only offers a start helper that opens this activity from the given one with no extras.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

/**
 * 积分商城
 */
public class VipScoreMallActivity extends Activity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, VipScoreMallActivity.class);
        activity.startActivity(intent);
    }
}
