package com.dormevio.zhiyue.android.view.activity.main;

import android.app.Activity;

/**
 * 文章列表（Reloader 打开）
 */
public class ReloadableMainActivity extends Activity implements IReLoadableMainActivity {
}
