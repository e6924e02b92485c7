/*
 * Starts the sign-in calendar for a result under requestCode, passing justSigned as a boolean
 * extra with the same name.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

/**
 * 签到日历：justSigned 为刚签到过
 */
public class VipSignInActivity extends Activity {

    public static void start(Activity activity, boolean justSigned, int requestCode) {
        Intent intent = new Intent(activity, VipSignInActivity.class);
        intent.putExtra("justSigned", justSigned);
        activity.startActivityForResult(intent, requestCode);
    }
}
