package com.dormevio.zhiyue.android.view.activity.order;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * Declares no members; everything comes from ZhiyueActivity.
 */
public class OrderCommentsActivity extends ZhiyueActivity {
}
