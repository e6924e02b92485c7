package com.dormevio.zhiyue.android.view.commen;

import android.view.View;

/**
 * 列表控制器：各行由 SetViewCallBack 按数据填写
 */
public class GenericListController {
    public interface SetViewCallBack<T> {
        void setData(View item, T data, ViewStamp stamp);
    }

    /**
     * 一行在列表中的位置
     */
    public static class ViewStamp {
        final int position;

        public ViewStamp(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }
}
