/*
 * Opens GrabResultActivity with the item id, article id and status as extras.
 */
package com.dormevio.zhiyue.android.view.activity.grab;

import android.app.Activity;
import android.content.Intent;

/**
 * 抢楼的结果，extras：itemId、articleId、status
 */
public class GrabResultActivity extends Activity {

    public static void start(Activity activity, String itemId, String articleId, int status) {
        Intent intent = new Intent(activity, GrabResultActivity.class);
        intent.putExtra("itemId", itemId);
        intent.putExtra("articleId", articleId);
        intent.putExtra("status", status);
        activity.startActivity(intent);
    }
}
