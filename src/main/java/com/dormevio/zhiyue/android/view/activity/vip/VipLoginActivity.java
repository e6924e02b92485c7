package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

/**
 * 登录页
 */
public class VipLoginActivity extends Activity {

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VipLoginActivity.class), requestCode);
    }
}
