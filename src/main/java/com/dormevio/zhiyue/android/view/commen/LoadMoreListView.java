package com.dormevio.zhiyue.android.view.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 下拉刷新的列表，底部一行"加载更多"：滑到底或点它时取下一页
 */
public class LoadMoreListView extends PullToRefreshListView {
    public interface OnLoadMoreListener {
        /**
         * 开始取下一页时返回 true
         */
        boolean onLoadMore();
    }

    TextView footer;
    OnLoadMoreListener onLoadMoreListener;
    boolean loadingMore;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        getRefreshableView().addFooterView(footer, null, false);
        setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });
    }

    private void loadMore() {
        if (onLoadMoreListener != null && !loadingMore && onLoadMoreListener.onLoadMore()) {
            setLoadingData();
        }
    }

    public void setMore(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        loadingMore = false;
        footer.setText("加载更多");
    }

    public void setNoMoreData() {
        onLoadMoreListener = null;
        loadingMore = false;
        footer.setText("没有更多了");
    }

    public void setNoData() {
        onLoadMoreListener = null;
        loadingMore = false;
        footer.setText("暂时没有数据");
    }

    public void setLoadingData() {
        loadingMore = true;
        footer.setText("正在加载…");
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }
}
