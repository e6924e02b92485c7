/*
 * Only offers a start helper that opens this activity from the given one with no extras.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

/**
 * 我的资料
 */
public class VipInfoActivityV2 extends Activity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, VipInfoActivityV2.class);
        activity.startActivity(intent);
    }
}
