/*
 * Starts the service channel intro screen for a result under the caller's request code.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;

/**
 * 服务频道的引导页
 */
public class ServiceSplashActivity extends Activity {

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ServiceSplashActivity.class), requestCode);
    }
}
