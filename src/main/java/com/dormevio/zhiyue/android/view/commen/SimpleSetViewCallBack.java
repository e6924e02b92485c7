package com.dormevio.zhiyue.android.view.commen;

import android.view.View;

/**
 * 什么也不填的行回调，按需覆写
 */
public class SimpleSetViewCallBack<T> implements GenericListController.SetViewCallBack<T> {

    @Override
    public void setData(View item, T data) {
    }
}
