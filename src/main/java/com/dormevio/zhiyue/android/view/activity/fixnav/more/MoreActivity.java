/*
 * Screen launched through start from the given activity, with no extras.
 */
package com.dormevio.zhiyue.android.view.activity.fixnav.more;

import android.app.Activity;
import android.content.Intent;

/**
 * 更多
 */
public class MoreActivity extends Activity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MoreActivity.class);
        activity.startActivity(intent);
    }
}
