/*
 * Starts the member card screen from the given activity through an explicit intent that carries no
 * extras.
 */
package com.dormevio.zhiyue.android.view.activity.order.member;

import android.app.Activity;
import android.content.Intent;

/**
 * 我的会员卡
 */
public class MyMemberCardActivity extends Activity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyMemberCardActivity.class);
        activity.startActivity(intent);
    }
}
