package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开一个用户的主页（vip.OtherUserInfoActivity）
 */
public class UserInfoActivityFactory {
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String USER_AVATAR = "userAvatar";
    public static final String SEND_AS_FINISH = "sendAsFinish";

    public static void start(Activity activity, String userId, String name, String avatar, boolean sendAsFinish) {
        Intent intent = new Intent().setClassName(activity,
                "com.dormevio.zhiyue.android.view.activity.vip.OtherUserInfoActivity");
        intent.putExtra(USER_ID, userId);
        intent.putExtra(USER_NAME, name);
        intent.putExtra(USER_AVATAR, avatar);
        intent.putExtra(SEND_AS_FINISH, sendAsFinish);
        activity.startActivity(intent);
    }
}
