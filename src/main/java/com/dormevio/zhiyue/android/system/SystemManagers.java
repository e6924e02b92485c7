package com.dormevio.zhiyue.android.system;

import android.content.Context;

/**
 * 应用的系统服务
 */
public class SystemManagers {
    final Context context;

    public SystemManagers(Context context) {
        this.context = context;
    }
}
