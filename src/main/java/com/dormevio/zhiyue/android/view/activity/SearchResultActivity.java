package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;

/**
 * 搜索
 */
public class SearchResultActivity extends Activity {
}
