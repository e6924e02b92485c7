/*
 * Fades a header's background in as the content scrolls. The class listens on the scroll view's
 * ViewTreeObserver and sets the background alpha from the scroll offset. onResume registers the
 * listener and applies the current offset, and onStop unregisters it. The constructor calls
 * onResume, so each later onResume should follow an onStop, or the listener is added twice.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 头部随内容的滚动由透明变为不透明
 */
public class ProductScrollController implements ViewTreeObserver.OnScrollChangedListener {
    final ViewGroup header;
    final View scrollView;

    public ProductScrollController(ViewGroup header, View scrollView) {
        this.header = header;
        this.scrollView = scrollView;
        onResume();
    }

    @Override
    public void onScrollChanged() {
        Drawable background = header.getBackground();
        if (background != null) {
            // The floor of 1 avoids dividing by zero before the header has been laid out.
            int height = Math.max(header.getHeight(), 1);
            // With height 200, a scrollY of 100 gives alpha 127, and 200 or more is capped at 255.
            // mutate keeps the alpha change off other users of the same drawable.
            background.mutate().setAlpha(Math.min(255, scrollView.getScrollY() * 255 / height));
        }
    }

    public void onResume() {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        onScrollChanged();
    }

    public void onStop() {
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
    }
}
