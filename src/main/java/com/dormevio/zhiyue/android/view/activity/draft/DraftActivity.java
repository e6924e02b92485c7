package com.dormevio.zhiyue.android.view.activity.draft;

import android.app.Activity;

/**
 * 草稿箱（DraftActivityFactory 打开）
 */
public class DraftActivity extends Activity {
}
