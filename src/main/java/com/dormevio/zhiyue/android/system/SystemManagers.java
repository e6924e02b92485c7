/*
 * Reads display metrics and dimension sizes from the held Context's resources, querying them
 * afresh on each call.
 */
package com.dormevio.zhiyue.android.system;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 设备的屏幕与资源尺寸
 */
public class SystemManagers {
    final Context context;

    public SystemManagers(Context context) {
        this.context = context;
    }

    public DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getDimensionPixelSize(int res) {
        // Throws Resources.NotFoundException if res is unknown; the result is rounded to whole
        // pixels, with any non-zero size giving at least 1.
        return context.getResources().getDimensionPixelSize(res);
    }
}
