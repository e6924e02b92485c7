package com.dormevio.zhiyue.android.view.activity.order;

import android.view.ViewGroup;

import com.dormevio.zhiyue.android.view.widget.VerticalScrollView;

/**
 * 页头与其下滚动的内容
 */
public class ProductScrollController {
    final ViewGroup header;
    final VerticalScrollView scrollView;

    public ProductScrollController(ViewGroup header, VerticalScrollView scrollView) {
        this.header = header;
        this.scrollView = scrollView;
    }
}
