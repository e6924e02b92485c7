/*
 * Opens InternalBrowser with a url, a title and a share flag; the shorter overloads feed the
 * four-argument start.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.InternalBrowser;

public class InternalBrowserFactory {

    public static void start(Context context, String url, String title, boolean share) {
        Intent intent = new Intent(context, InternalBrowser.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("share", share);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, String title) {
        // share defaults to false.
        start(context, url, title, false);
    }

    /**
     * In this overload title comes before url, and the two are swapped back when forwarded.
     */
    public static void start(Context context, String title, String url, boolean share, boolean fullScreen,
                             String from, boolean showTitle) {
        start(context, url, title, share);
    }
}
