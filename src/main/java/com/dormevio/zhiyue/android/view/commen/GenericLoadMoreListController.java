package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 可下拉刷新、滑到底加载更多的列表；数据由 LoadCallBack 去取，取回后 setData 交回全部
 */
public class GenericLoadMoreListController<T> extends GenericListController<T> {

    public interface LoadCallBack {
        void loadNew(boolean force);

        void loadMore(List<Object> oldList);
    }

    final LoadMoreListView list;
    final LoadCallBack loadCallBack;

    public GenericLoadMoreListController(Activity activity, int itemLayout, LoadMoreListView list, View headerView,
                                         SetViewCallBack<T> setViewCallBack, LoadCallBack loadCallBack) {
        super(activity, itemLayout, list.getRefreshableView(), headerView, setViewCallBack);
        this.list = list;
        this.loadCallBack = loadCallBack;
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reload(true);
            }
        });
    }

    public void reload(boolean force) {
        loadCallBack.loadNew(force);
    }

    public void resetFooter(boolean hasMore) {
        if (hasMore) {
            list.setMore(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public boolean onLoadMore() {
                    loadCallBack.loadMore(new ArrayList<Object>(getData()));
                    return true;
                }
            });
        } else {
            list.setNoMoreData();
        }
    }

    public void destoryLoading() {
        list.onRefreshComplete();
    }

    public void setNoData(String text) {
        list.setNoData();
    }
}
