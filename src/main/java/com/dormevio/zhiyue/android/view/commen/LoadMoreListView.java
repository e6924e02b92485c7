package com.dormevio.zhiyue.android.view.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 可下拉刷新的列表，底部一行：滑到底（或点它）时加载更多
 */
public class LoadMoreListView extends PullToRefreshListView {

    public interface OnLoadMoreListener {
        /**
         * 开始加载时返回 true
         */
        boolean onLoadMore();
    }

    final TextView footer;
    OnLoadMoreListener moreListener;
    boolean loadingMore;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        getRefreshableView().addFooterView(footer);
        setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });
    }

    void loadMore() {
        if (moreListener != null && !loadingMore) {
            loadingMore = moreListener.onLoadMore();
            if (loadingMore) {
                setLoadingData();
            }
        }
    }

    public void setMore(OnLoadMoreListener listener) {
        moreListener = listener;
        loadingMore = false;
        footer.setText("加载更多");
    }

    public void setLoadingData() {
        footer.setText("加载中...");
    }

    public void setNoData() {
        moreListener = null;
        loadingMore = false;
        footer.setText("暂无数据");
    }

    public void setNoMoreData() {
        moreListener = null;
        loadingMore = false;
        footer.setText("");
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }
}
