package com.dormevio.zhiyue.android.view.commen;

import java.util.List;

/**
 * 可下拉刷新、滑到底取更多的列表控制器
 */
public class GenericLoadMoreListController {
    public interface LoadCallBack {
        void loadNew(boolean fromLoadMore);

        void loadMore(List<Object> data);
    }
}
