/*
 * Works out a square cell size of one quarter of the screen width.
 */
package com.dormevio.zhiyue.android.view.navigation.model.calculater;

import android.content.Context;

import com.dormevio.zhiyue.android.view.navigation.model.pojo.ItemSize;

/**
 * 分类导航格子的大小：一行 4 个，等宽
 */
public class DistrictSplitItemCalculater {

    public static ItemSize calculate(Context context) {
        // Uses integer division, so a 1081-pixel-wide screen gives 270 by 270 and the pixel left
        // over is lost.
        int width = context.getResources().getDisplayMetrics().widthPixels / 4;
        return new ItemSize(width, width);
    }
}
