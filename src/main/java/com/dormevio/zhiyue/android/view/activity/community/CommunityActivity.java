package com.dormevio.zhiyue.android.view.activity.community;

import android.app.Activity;

/**
 * 投稿列表（CommunityActivityFactory 打开）
 */
public class CommunityActivity extends Activity {
}
