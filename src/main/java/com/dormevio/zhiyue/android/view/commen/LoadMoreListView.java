/*
 * A pull-to-refresh list with a single text footer that works as a small state machine: load more,
 * loading, no more, or no data. Reaching the last item or tapping the footer calls loadMore, which
 * reaches the listener only when one is set and nothing is loading. loaded ends a refresh or load
 * and puts the load-more state back while a listener remains.
 */
package com.dormevio.zhiyue.android.view.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

/**
 * 下拉刷新的列表，底部一行：还有更多时到底（或点它）就载入更多，否则说没有更多或没有数据
 */
public class LoadMoreListView extends PullToRefreshListView {

    public interface OnLoadMoreListener {
        /**
         * 开始载入时返回 true
         */
        boolean onLoadMore();
    }

    final TextView footer;
    OnLoadMoreListener onLoadMore;
    /**
     * Blocks repeated load-more calls from scrolling and taps until setMore, setNoMoreData,
     * setNoData or loaded clears it.
     */
    boolean loadingMore;
    String noDataText = "暂无数据";

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        // The footer is added as a non-selectable footer view, so it cannot be chosen as a list
        // item, but it still takes the click listener set below.
        getRefreshableView().addFooterView(footer, null, false);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });
    }

    /**
     * 代码发起的刷新（setRefreshing）也像下拉一样交给刷新的监听者
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onRefreshing(boolean doScroll) {
        super.onRefreshing(doScroll);
        // Only a refresh started from code is forwarded here. The listener is read from the
        // library's private field mOnRefreshListener, and if that field is not found an
        // IllegalStateException is thrown.
        if (getState() == State.MANUAL_REFRESHING) {
            try {
                Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
                field.setAccessible(true);
                OnRefreshListener<ListView> listener = (OnRefreshListener<ListView>) field.get(this);
                if (listener != null) {
                    listener.onRefresh(this);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    void loadMore() {
        // The footer switches to loading only when the listener reports that it started a load.
        if (onLoadMore != null && !loadingMore && onLoadMore.onLoadMore()) {
            setLoadingData();
        }
    }

    public void setMore(OnLoadMoreListener listener) {
        onLoadMore = listener;
        loadingMore = false;
        footer.setText("加载更多");
    }

    public void setLoadingData() {
        loadingMore = true;
        footer.setText("正在加载...");
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setNoMoreData() {
        // Clearing the listener stops later last-item and tap events from triggering a load, and
        // also keeps loaded from restoring the "load more" state.
        onLoadMore = null;
        loadingMore = false;
        footer.setText("没有更多了");
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoData() {
        onLoadMore = null;
        loadingMore = false;
        footer.setText(noDataText);
    }

    /**
     * 一次载入结束，还有更多时底部回到“加载更多”
     */
    void loaded() {
        // With a listener still set, setMore resets loadingMore, so the next scroll to the end can
        // load again.
        onRefreshComplete();
        if (onLoadMore != null) {
            setMore(onLoadMore);
        }
    }
}
