package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开一个用户的主页
 */
public class UserInfoActivityFactory {
    public static final String USER_ID = "userId";
    public static final String SEND_AS_FINISH = "sendAsFinish";

    public static void start(Activity activity, String userId, boolean sendAsFinish) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.dormevio.zhiyue.android.view.activity.vip.OtherUserInfoActivity");
        intent.putExtra(USER_ID, userId);
        intent.putExtra(SEND_AS_FINISH, sendAsFinish);
        activity.startActivity(intent);
    }
}
