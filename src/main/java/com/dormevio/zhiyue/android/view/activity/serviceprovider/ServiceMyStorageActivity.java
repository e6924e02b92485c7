package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;

/**
 * 我的服务
 */
public class ServiceMyStorageActivity extends Activity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ServiceMyStorageActivity.class);
        activity.startActivity(intent);
    }
}
