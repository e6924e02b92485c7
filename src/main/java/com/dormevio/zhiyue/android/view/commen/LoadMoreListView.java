package com.dormevio.zhiyue.android.view.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 下拉刷新的列表，底部一行显示加载更多、没有更多或没有数据；滑到底部或点这一行时加载更多
 */
public class LoadMoreListView extends PullToRefreshListView {

    public interface OnLoadMoreListener {
        /** 开始加载时返回 true */
        boolean onLoadMore();
    }

    final TextView footer;
    OnLoadMoreListener more;
    boolean loadingMore;
    String noDataText;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setMinHeight(DensityUtil.dp2px(context, 48));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        getRefreshableView().addFooterView(footer, null, false);
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
    }

    void loadMore() {
        if (more != null && !loadingMore && more.onLoadMore()) {
            loadingMore = true;
            footer.setText(R.string.second_list_loading);
        }
    }

    public void setMore(OnLoadMoreListener listener) {
        more = listener;
        loadingMore = false;
        footer.setText(R.string.second_list_more);
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setNoMoreData() {
        more = null;
        loadingMore = false;
        footer.setText(R.string.second_list_no_more);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoData() {
        more = null;
        loadingMore = false;
        footer.setText(StringUtils.isBlank(noDataText) ? getContext().getString(R.string.second_list_no_data) : noDataText);
    }
}
