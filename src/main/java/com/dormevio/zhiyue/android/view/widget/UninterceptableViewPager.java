/*
 * A ViewPager that keeps ancestors from taking its touches. On every dispatched event it asks its
 * direct parent not to intercept. During its own intercept check, it also asks the ViewGroup given
 * to setRequestEventView, if any.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 不让外层（列表、滚动视图）截走横滑的 ViewPager
 */
public class UninterceptableViewPager extends ViewPager {

    public UninterceptableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            // The request is repeated on every event because a ViewGroup clears this flag when a
            // new gesture starts with ACTION_DOWN.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    ViewGroup requestEventView;

    /**
     * 横滑时也不让 view（外层的滚动视图）截走
     */
    public void setRequestEventView(ViewGroup view) {
        this.requestEventView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (requestEventView != null) {
            requestEventView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
