/*
 * Opens CommunityActivity with a title, a userId and the contribution type's name as extras.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.view.activity.community.CommunityActivity;

public class CommunityActivityFactory {

    /**
     * 打开一个用户的投稿列表
     */
    public static void start(Activity activity, String title, boolean showBack, boolean showPost, boolean showUser,
                             String userId, ContribProvider.ContribType type, boolean main) {
        Intent intent = new Intent(activity, CommunityActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("userId", userId);
        // type must not be null, because its name() is read here.
        intent.putExtra("type", type.name());
        activity.startActivity(intent);
    }
}
