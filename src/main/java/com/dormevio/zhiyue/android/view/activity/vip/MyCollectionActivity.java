package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

/**
 * 我的喜欢
 */
public class MyCollectionActivity extends Activity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyCollectionActivity.class);
        activity.startActivity(intent);
    }
}
