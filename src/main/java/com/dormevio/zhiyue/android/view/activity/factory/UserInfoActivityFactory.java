/*
 * Starts OtherUserInfoActivity and reads its extras back. start writes through the shared key
 * constants and the getters read through them, so the two sides agree.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.vip.OtherUserInfoActivity;

/**
 * 打开一个用户的主页；sendAsFinish 为 true 时（从聊天打开）“发消息”只关掉主页
 */
public class UserInfoActivityFactory {
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String USER_AVATAR = "userAvatar";
    public static final String SEND_AS_FINISH = "sendAsFinish";

    public static void start(Activity activity, String userId, boolean sendAsFinish) {
        // Name and avatar are left null, so getUserName returns null for intents built here.
        start(activity, userId, null, null, sendAsFinish);
    }

    public static void start(Activity activity, String userId, String name, String avatar, boolean sendAsFinish) {
        Intent intent = new Intent(activity, OtherUserInfoActivity.class);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(USER_NAME, name);
        intent.putExtra(USER_AVATAR, avatar);
        intent.putExtra(SEND_AS_FINISH, sendAsFinish);
        activity.startActivity(intent);
    }

    public static String getUserId(Intent intent) {
        return intent.getStringExtra(USER_ID);
    }

    public static String getUserName(Intent intent) {
        return intent.getStringExtra(USER_NAME);
    }

    public static boolean getSendAsFinish(Intent intent) {
        // Defaults to false when the intent lacks the extra.
        return intent.getBooleanExtra(SEND_AS_FINISH, false);
    }
}
