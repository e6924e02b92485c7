/*
 * Starts the message list. The Type is sent as its constant name, so my_comment becomes the string
 * "my_comment"; a null type throws at name().
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

/**
 * 评论与消息列表，extras：type、title、userId
 */
public class VipMessageActivity extends Activity {

    public static void start(Activity activity, PersonalAdapter.Type type, String title, String userId) {
        Intent intent = new Intent(activity, VipMessageActivity.class);
        intent.putExtra("type", type.name());
        intent.putExtra("title", title);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }
}
