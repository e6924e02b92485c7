package com.dormevio.zhiyue.android.view.activity.qrscan;

import android.app.Activity;

/**
 * 扫一扫（QrScanActivityFactory 打开）
 */
public class QrScanActivity extends Activity {
}
