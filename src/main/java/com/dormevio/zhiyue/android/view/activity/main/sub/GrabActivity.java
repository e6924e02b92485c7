/*
 * Opens GrabActivity with the clipId, title and main extras.
 */
package com.dormevio.zhiyue.android.view.activity.main.sub;

import android.app.Activity;
import android.content.Intent;

/**
 * 抢楼列表，extras：clipId、title、main
 */
public class GrabActivity extends Activity {

    public static void start(Activity activity, String clipId, String title, boolean main) {
        Intent intent = new Intent(activity, GrabActivity.class);
        intent.putExtra("clipId", clipId);
        intent.putExtra("title", title);
        intent.putExtra("main", main);
        activity.startActivity(intent);
    }
}
