/*
 * Opens MyCardActivity with a plain explicit intent carrying no extras; the activity itself adds
 * nothing else.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.app.Activity;
import android.content.Intent;

/**
 * 我的卡券
 */
public class MyCardActivity extends Activity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyCardActivity.class);
        activity.startActivity(intent);
    }
}
