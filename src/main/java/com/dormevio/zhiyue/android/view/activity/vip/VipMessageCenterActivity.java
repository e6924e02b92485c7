/*
 * Offers a start helper that opens the message centre from any activity, with no extras and no
 * result expected.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * 消息中心
 */
public class VipMessageCenterActivity extends ZhiyueActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, VipMessageCenterActivity.class);
        activity.startActivity(intent);
    }
}
