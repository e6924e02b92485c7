/*
 * Opens the rename screen for a result, passing the current name and nickStatus as extras under
 * the keys "name" and "nickStatus".
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

/**
 * 修改昵称：nickStatus 1 为必须改名，2 为建议改名
 */
public class VipInfoRenameActivity extends Activity {

    public static void start(Activity activity, String name, int nickStatus, int requestCode) {
        Intent intent = new Intent(activity, VipInfoRenameActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("nickStatus", nickStatus);
        activity.startActivityForResult(intent, requestCode);
    }
}
