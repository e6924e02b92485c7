package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;

/**
 * 登录与注册页（issue 8 写全）；这里只有服务页面打开它的方法
 */
public class VipLoginActivity extends FrameActivityBase {
    public static final String REG_ENTRY_TYPE = "regEntryType";
    public static final String REG_ENTRY_ID = "regEntryId";

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VipLoginActivity.class));
    }

    public static void start(Activity activity, TraceActionCommiterBuilder.RegEntryType type, String id) {
        Intent intent = new Intent(activity, VipLoginActivity.class);
        intent.putExtra(REG_ENTRY_TYPE, type);
        intent.putExtra(REG_ENTRY_ID, id);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VipLoginActivity.class), requestCode);
    }
}
