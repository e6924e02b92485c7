/*
 * Loads the user's liked shops page by page into a LoadMoreListView. Pull-to-refresh and reload
 * fetch from cursor "0". While the server's next cursor is not "-1", a load-more listener fetches
 * from the saved cursor. That page is appended to the adapter's current list, and the whole set
 * goes to the callback. Errors go to onFail.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.widget.ListView;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 我收藏的店铺：下拉刷新，滑到底取下一页，交回已取到的全部
 */
public class ShopLikedListLoader {
    public interface Callback {
        void onNewData(OrderItemMetas result, boolean more);

        void onFail(String error);
    }

    final ZhiyueModel zhiyueModel;
    final LoadMoreListView lv;
    final String userId;
    final Callback callback;
    OrderShopAdapter adapter;
    /**
     * Paging cursor returned by the server; "0" asks for the first page and "-1" means there are
     * no more pages.
     */
    String next = "0";

    public ShopLikedListLoader(ZhiyueModel zhiyueModel, LoadMoreListView lv, String userId, Callback callback) {
        this.zhiyueModel = zhiyueModel;
        this.lv = lv;
        this.userId = userId;
        this.callback = callback;
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                load(true);
            }
        });
    }

    public void setAdapter(OrderShopAdapter adapter) {
        this.adapter = adapter;
    }

    public void reload(boolean force) {
        // Always restarts from the first page.
        load(true);
    }

    private void load(final boolean isNew) {
        // The cursor is read now, before the task starts, so a later change to next does not
        // affect this request.
        final String from = isNew ? "0" : next;
        new GenericAsyncTask<OrderItemMetas>() {
            @Override
            protected void query(GenericAsyncTask<OrderItemMetas>.Result r) throws Exception {
                r.result = zhiyueModel.getLikedShops(from);
            }
        }.setCallback(new GenericAsyncTask.Callback<OrderItemMetas>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, OrderItemMetas page, int count) {
                // The refresh indicator is stopped on every outcome, including failure.
                lv.onRefreshComplete();
                if (e != null || page == null) {
                    // A null page with no exception reports an empty message.
                    callback.onFail(e == null ? "" : e.getMessage());
                    return;
                }
                next = page.getNext();
                boolean more = !"-1".equals(next);
                // Merging needs the adapter; without one, only the new page is passed on. With 10
                // shops shown and 10 fetched, the callback gets 20 along with the new cursor.
                if (!isNew && adapter != null) {
                    // The adapter's list is copied, so it is not changed here.
                    List<OrderItemMeta> all = new ArrayList<OrderItemMeta>(adapter.getList());
                    all.addAll(page.getItems());
                    page = new OrderItemMetas(all, next);
                }
                callback.onNewData(page, more);
                if (more) {
                    // Installs a listener whose load(false) fetches the page after the saved
                    // cursor.
                    lv.setMore(new LoadMoreListView.OnLoadMoreListener() {
                        @Override
                        public boolean onLoadMore() {
                            load(false);
                            return true;
                        }
                    });
                } else {
                    // Cursor "-1" ends paging for the list.
                    lv.setNoMoreData();
                }
            }
        }).execute();
    }
}
