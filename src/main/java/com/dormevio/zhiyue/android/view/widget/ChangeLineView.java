/*
 * Lays out children left to right and wraps to a new line when the next child would pass the
 * width, with a 12-pixel gap around and between them. onMeasure and onLayout repeat the same
 * wrapping walk, so both must change together.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行排列子视图的容器
 */
public class ChangeLineView extends ViewGroup {
    static final int SPACE = 12;

    public ChangeLineView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = SPACE, y = SPACE, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured with no height limit and at most the full width. The gaps are
            // not subtracted, so a child as wide as the view can overflow it.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // The x > SPACE check keeps the first child of a line on that line even when it is too
            // wide. For width 100 and three children 40 pixels wide and 20 high, each child gets
            // its own line, and the total height is 76 + 20 + 12 = 108.
            if (x + child.getMeasuredWidth() > width && x > SPACE) {
                x = SPACE;
                y += lineHeight + SPACE;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + SPACE;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The width is taken from the spec even when it is 0 under UNSPECIFIED, in which case
        // every child goes on its own line.
        setMeasuredDimension(width, y + lineHeight + SPACE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = SPACE, y = SPACE, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x + child.getMeasuredWidth() > width && x > SPACE) {
                x = SPACE;
                y += lineHeight + SPACE;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + SPACE;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
