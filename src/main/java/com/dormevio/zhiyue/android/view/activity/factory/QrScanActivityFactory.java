/*
 * Opens QrScanActivity with a url and a name as extras.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.qrscan.QrScanActivity;

public class QrScanActivityFactory {

    public static void start(Activity activity, String url, String name) {
        Intent intent = new Intent(activity, QrScanActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }
}
