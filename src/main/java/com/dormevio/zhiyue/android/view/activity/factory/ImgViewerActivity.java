package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;

/**
 * 大图浏览页，由 ImgViewerActivityFactory 打开
 */
public class ImgViewerActivity extends Activity {
}
