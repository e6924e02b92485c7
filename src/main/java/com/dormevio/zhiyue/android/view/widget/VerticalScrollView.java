/*
 * Adds nothing beyond the inflation constructor, so it behaves exactly like a ScrollView.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 竖向滚动的页面容器
 */
public class VerticalScrollView extends ScrollView {

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
