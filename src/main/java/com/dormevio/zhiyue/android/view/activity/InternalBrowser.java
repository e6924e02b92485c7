package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;

/**
 * 应用内的网页浏览，extras：url、title、share
 */
public class InternalBrowser extends Activity {
}
