/*
 * Wraps a given layout view so callers can show or hide it; setVisable passes a View visibility
 * constant straight through.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 订单功能未开通时会员中心里的提示
 */
public class VipOrderUnabledView {
    final View layout;

    public VipOrderUnabledView(ViewGroup root, View layout, Activity activity) {
        this.layout = layout;
    }

    public void setVisable(int visibility) {
        layout.setVisibility(visibility);
    }
}
