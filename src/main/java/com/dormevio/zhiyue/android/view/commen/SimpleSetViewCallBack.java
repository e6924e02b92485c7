/*
 * Adapts the three-argument SetViewCallBack to a two-argument setData, ignoring the ViewStamp. The
 * base method does nothing until overridden.
 */
package com.dormevio.zhiyue.android.view.commen;

import android.view.View;

/**
 * 只按数据填一行时用：重写 setData(View, T)
 */
public class SimpleSetViewCallBack<T> implements GenericListController.SetViewCallBack<T> {

    public void setData(View item, T data) {
    }

    @Override
    public void setData(View item, T data, GenericListController.ViewStamp stamp) {
        setData(item, data);
    }
}
