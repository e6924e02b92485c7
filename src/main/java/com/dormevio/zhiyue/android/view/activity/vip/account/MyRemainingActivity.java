/*
 * Opens MyRemainingActivity with a plain explicit intent carrying no extras; the activity itself
 * adds nothing else.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.app.Activity;
import android.content.Intent;

/**
 * 我的余额
 */
public class MyRemainingActivity extends Activity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyRemainingActivity.class);
        activity.startActivity(intent);
    }
}
