package com.dormevio.zhiyue.android.view.activity.community.blocklist;

import android.app.Activity;

/**
 * 黑名单
 */
public class BlockListActivity extends Activity {
}
