/*
 * Starts ChattingActivity with the peer's name, user id and a chat type as extras under the NAME,
 * USER_ID and TYPE keys.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开与一个用户的聊天
 */
public class ChattingActivityFactory {
    public static final String NAME = "name";
    public static final String USER_ID = "userId";
    public static final String TYPE = "type";

    public static void startPrivateChatting(Activity activity, String name, String userId) {
        // A private chat is type 0.
        startChatting(activity, name, userId, 0);
    }

    public static void startChatting(Activity activity, String name, String userId, int type) {
        Intent intent = new Intent(activity, ChattingActivity.class);
        intent.putExtra(NAME, name);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }
}
