/*
 * Screen launched through start from the given activity, with no extras.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.app.Activity;
import android.content.Intent;

/**
 * 我喜欢的店铺
 */
public class ShopLikedListActivity extends Activity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ShopLikedListActivity.class);
        activity.startActivity(intent);
    }
}
