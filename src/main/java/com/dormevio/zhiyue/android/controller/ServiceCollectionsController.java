/*
 * Standalone controller for a list of favourite services. It owns the item list and a BaseAdapter
 * over it, attaches both to a pull-to-refresh LoadMoreListView, and forwards refreshes and
 * load-more requests to the caller's LoadCallBack. The caller replies with setData after a
 * refresh, appendData after a further page, resetFooter to say whether more pages exist, setNoData
 * when there is nothing to show, and destoryLoading to end the refresh indicator. Rows are drawn
 * by the SetViewCallBack, which finds a HoldeViewEvaluate in each row's tag.
 */
package com.dormevio.zhiyue.android.controller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.commen.GenericListController;
import com.dormevio.zhiyue.android.view.commen.GenericLoadMoreListController;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的服务列表：各行的视图与数据，下拉刷新、滑到底取更多；建好即取第一页
 */
public class ServiceCollectionsController<T> {

    /**
     * 一行收藏的服务
     */
    public static class HoldeViewEvaluate {
        public final ImageView rivPortriat, rivPortriatBig;
        public final TextView tvName, tvDesc, tvMoney, tvStatus, btCancle;
        public final View btPay, btShare, viewAction;

        /**
         * Looks up each view once, when a row is inflated; the adapter stores the result as the
         * row's tag so that reused rows keep it.
         */
        HoldeViewEvaluate(View item) {
            rivPortriat = (ImageView) item.findViewById(R.id.riv_isc_portrait);
            rivPortriatBig = (ImageView) item.findViewById(R.id.riv_isc_image);
            tvName = (TextView) item.findViewById(R.id.tv_isc_name);
            tvDesc = (TextView) item.findViewById(R.id.tv_isc_desc);
            tvMoney = (TextView) item.findViewById(R.id.tv_isc_money);
            tvStatus = (TextView) item.findViewById(R.id.tv_isc_status);
            btCancle = (TextView) item.findViewById(R.id.bt_isc_cancel);
            btPay = item.findViewById(R.id.bt_isc_pay);
            btShare = item.findViewById(R.id.bt_isc_share);
            viewAction = item.findViewById(R.id.ll_isc_action);
        }
    }

    final LoadMoreListView listView;
    final GenericLoadMoreListController.LoadCallBack loadCallBack;
    final List<T> data = new ArrayList<T>();
    final BaseAdapter adapter;

    public ServiceCollectionsController(final Activity activity, final int itemLayout, LoadMoreListView listView, View header,
                                        final GenericListController.SetViewCallBack<T> setViewCallBack,
                                        final GenericLoadMoreListController.LoadCallBack loadCallBack) {
        this.listView = listView;
        this.loadCallBack = loadCallBack;
        // The header is added before setAdapter, because older Android versions reject
        // addHeaderView once a ListView has an adapter.
        if (header != null) {
            listView.getRefreshableView().addHeaderView(header);
        }
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused: only a new inflation creates a holder, while the callback
                // rebinds data for the current position every time.
                if (convertView == null) {
                    convertView = activity.getLayoutInflater().inflate(itemLayout, parent, false);
                    convertView.setTag(new HoldeViewEvaluate(convertView));
                }
                // The ViewStamp carries the position, so the callback can tell which item a reused
                // row is now showing.
                setViewCallBack.setData(convertView, data.get(position), new GenericListController.ViewStamp(position));
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadCallBack.loadNew(false);
            }
        });
        // Asks for the first page as soon as the list is wired up, making the same call a
        // pull-down refresh makes.
        loadCallBack.loadNew(false);
    }

    public void destoryLoading() {
        listView.onRefreshComplete();
    }

    public void setData(List<T> list) {
        data.clear();
        // Clears the items and then goes through appendData, so a single notifyDataSetChanged
        // covers both steps.
        appendData(list);
    }

    public void appendData(List<T> list) {
        // A null list throws from addAll; an empty list only triggers a redraw.
        data.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Without more data, the footer shows its end state and no listener is set. Otherwise the
     * listener hands loadMore a snapshot of the current items, so later changes to the list do not
     * alter what the callback was given.
     */
    public void resetFooter(boolean hasMore) {
        if (!hasMore) {
            listView.setNoMoreData();
            return;
        }
        listView.setMore(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                loadCallBack.loadMore(new ArrayList<Object>(data));
                return true;
            }
        });
    }

    /**
     * Removes the items before showing the list's no-data state, so old rows do not stay visible
     * above it.
     */
    public void setNoData(String text) {
        data.clear();
        adapter.notifyDataSetChanged();
        listView.setNoData();
    }
}
