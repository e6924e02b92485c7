package com.dormevio.zhiyue.android.view.activity.order;

import android.app.Activity;

/**
 * 商店页，由 OrderPreviewActivityFactory 打开，extras：item（OrderItemMeta）
 */
public class OrderPreviewActivity extends Activity {
}
