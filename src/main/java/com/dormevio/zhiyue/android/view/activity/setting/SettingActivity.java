package com.dormevio.zhiyue.android.view.activity.setting;

import android.app.Activity;

/**
 * 设置
 */
public class SettingActivity extends Activity {
}
