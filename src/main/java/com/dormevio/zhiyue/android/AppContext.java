/*
 * Reads feature switches from the app's boolean resources through the wrapped Context, reading the
 * resource again on every call.
 */
package com.dormevio.zhiyue.android;

import android.content.Context;

/**
 * 应用的功能开关（res/values/app_params.xml）
 */
public class AppContext {
    final Context context;

    public AppContext(Context context) {
        this.context = context;
    }

    public boolean isOrderEnabled() {
        return context.getResources().getBoolean(R.bool.order_enabled);
    }
}
