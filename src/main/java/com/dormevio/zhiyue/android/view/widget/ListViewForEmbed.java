/*
 * Measures all rows so the list can be nested inside a scrolling parent without scrolling itself.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * 嵌在滚动视图里的列表：按全部行的高度展开，自己不滚动
 */
public class ListViewForEmbed extends ListView {

    public ListViewForEmbed(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST limit this large makes ListView add up every row's height. The shift keeps
        // the size within the bits a MeasureSpec can hold.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
