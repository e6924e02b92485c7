/*
 * Opens DraftActivity from the given activity with no extras.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.draft.DraftActivity;

public class DraftActivityFactory {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DraftActivity.class));
    }
}
