/*
 * Opens ReloadableMainActivity with the list settings packed as intent extras. The enums travel as
 * their name() strings, so renaming a constant changes the stored value, and showType and dataType
 * must not be null. The tag argument is not put into the intent.
 */
package com.dormevio.zhiyue.android.view.navigation.model;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.ReloadableMainActivity;

/**
 * 打开按数据种类载入的文章列表
 */
public class Reloader {
    final Activity activity;

    public Reloader(Activity activity) {
        this.activity = activity;
    }

    public void load(CardLink.ShowType showType, String title, IReLoadableMainActivity.DataType dataType, String clipId,
                     int sub, boolean main, boolean privated, boolean showBack, Object tag, String userId) {
        Intent intent = new Intent(activity, ReloadableMainActivity.class);
        intent.putExtra("showType", showType.name());
        intent.putExtra("title", title);
        intent.putExtra("dataType", dataType.name());
        intent.putExtra("clipId", clipId);
        intent.putExtra("sub", sub);
        intent.putExtra("main", main);
        intent.putExtra("privated", privated);
        intent.putExtra("showBack", showBack);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }
}
