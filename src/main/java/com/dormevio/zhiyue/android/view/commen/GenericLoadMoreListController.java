/*
 * Connects a GenericListController to a LoadMoreListView. A pull-down refresh or reload calls
 * loadNew, and reaching the footer calls loadMore with a copy of the current rows. After each load
 * the caller must call resetFooter and destoryLoading to set the footer state and end the loading
 * display.
 */
package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 可下拉刷新、到底载入更多的列表：刷新时 loadNew，载入更多时 loadMore
 */
public class GenericLoadMoreListController<T> extends GenericListController<T> {

    public interface LoadCallBack {
        void loadNew(boolean forceRemote);

        void loadMore(List<Object> old);
    }

    final LoadMoreListView listView;
    final LoadCallBack loadCallBack;

    public GenericLoadMoreListController(Activity activity, int layout, LoadMoreListView listView, View header,
                                         SetViewCallBack<T> callBack, LoadCallBack loadCallBack) {
        // The parent controller binds to the inner ListView, while this class keeps the
        // pull-to-refresh wrapper for footer and refresh control.
        super(activity, layout, listView.getRefreshableView(), header, callBack);
        this.listView = listView;
        this.loadCallBack = loadCallBack;
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull gesture always forces a remote load, unlike reload, where the caller
                // chooses.
                GenericLoadMoreListController.this.loadCallBack.loadNew(true);
            }
        });
    }

    public void reload(boolean forceRemote) {
        loadCallBack.loadNew(forceRemote);
    }

    /**
     * With hasMore a new load-more listener is installed. Without it the footer shows the no-data
     * text when there are no rows, and "no more" otherwise.
     */
    public void resetFooter(boolean hasMore) {
        if (hasMore) {
            listView.setMore(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public boolean onLoadMore() {
                    // Returning false while a refresh runs keeps the footer from switching to
                    // loading, so a load-more cannot overlap a refresh.
                    if (listView.isRefreshing()) {
                        return false;
                    }
                    // Passes a snapshot, so the callback's list does not change if the
                    // controller's data changes during the load.
                    loadCallBack.loadMore(new ArrayList<Object>(getData()));
                    return true;
                }
            });
        } else if (getData().isEmpty()) {
            listView.setNoData();
        } else {
            listView.setNoMoreData();
        }
    }

    public void setNoMoreData() {
        listView.setNoMoreData();
    }

    /**
     * The text must be set before setNoData, because setNoData reads it.
     */
    public void setNoData(String text) {
        listView.setNoDataText(text);
        listView.setNoData();
    }

    /**
     * 一次载入结束：收起刷新头，底部不再显示正在载入
     */
    public void destoryLoading() {
        listView.loaded();
    }
}
