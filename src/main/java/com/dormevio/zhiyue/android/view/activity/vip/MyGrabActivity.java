package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

/**
 * 我的抢购
 */
public class MyGrabActivity extends Activity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyGrabActivity.class);
        activity.startActivity(intent);
    }
}
