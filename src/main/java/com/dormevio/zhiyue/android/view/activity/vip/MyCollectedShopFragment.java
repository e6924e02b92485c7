/*
 * Shows the user's collected shops in a load-more list and lets a long press remove a shop from
 * the collection. onViewCreated builds an empty adapter and hands it to a ShopLikedListLoader,
 * whose callback fills the list, toggles the no-data view, and requests member status for the
 * loaded ids. A long press asks anonymous users to log in; for other users it asks for
 * confirmation, then calls unlikeOrder and removes the row on success. onActivityResult also
 * removes a shop that another screen reports as no longer liked. The context field set in onAttach
 * is what the dialogs and notices use.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderShopInfo;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.order.OrderShopAdapter;
import com.dormevio.zhiyue.android.view.activity.order.ShopLikedListLoader;
import com.dormevio.zhiyue.android.view.ayncio.ActionTask;
import com.dormevio.zhiyue.android.view.ayncio.OrderAsyncTask;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.CuttDialog;

import java.util.ArrayList;

public class MyCollectedShopFragment extends Fragment {


    private LoadMoreListView lv;
    private View noDataView;
    private OrderShopAdapter adapter;
    private ZhiyueApplication application;
    private Context context;
    /**
     * Most recent page delivered by the loader.
     */
    OrderItemMetas lastResult = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        return inflater.inflate(R.layout.fragment_my_collected_shop,container,false);
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
        lv = (LoadMoreListView) view.findViewById(R.id.lv);
        noDataView = view.findViewById(R.id.nodata);
        application = ZhiyueApplication.getApplication();

        setItemClickListener();

        // The adapter starts with an empty list and is filled only through the loader callback.
        adapter = new OrderShopAdapter(new ArrayList<OrderItemMeta>(0), "", true,true,  this, application.createScopedImageFetcher(),
            null, 0);
        lv.setAdapter(adapter);

        ShopLikedListLoader shopLikedListLoader = new ShopLikedListLoader(application.getZhiyueModel(),lv,null,new ShopLikedListLoader.Callback() {
            @Override
            public void onNewData( OrderItemMetas result, boolean more ) {
                // The more flag tells the adapter whether further pages can load; the empty view
                // depends on the adapter's full list, not only on this page.
                adapter.setList(result.getItems(), more);
                noDataView.setVisibility(adapter.getList().size() == 0 ? View.VISIBLE : View.GONE);
                lastResult = result;
                new OrderAsyncTask(application.getZhiyueModel())
                    .getMemberStatus(result.getIds(), null);
            }

            @Override
            public void onFail( String error ) {
                // The loader's error text is appended directly after the localized failure
                // message.
                Notice.notice(context, getString(R.string.shop_get_liked_list_failed)
                    +error);
            }
        });
        shopLikedListLoader.setAdapter(adapter);
        // Starts the first load; results arrive through the callback above.
        shopLikedListLoader.reload(true);

    }

    public void setItemClickListener() {
        lv.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // The code treats list positions as one ahead of adapter indices, e.g. a long
                // press on position 1 reads adapter item 0.
                final OrderItemMeta meta = (OrderItemMeta) adapter.getItem(position - 1);
                User user = application.getZhiyueModel().getUser();
                if (user == null || user.isAnonymous() ) {

                    CuttDialog.createConfirmDialog(context, null,
                        context.getString(R.string.ask_login),
                        context.getString(R.string.action_ask_login),
                        context.getString(R.string.btn_login), true,
                        new CuttDialog.ConfirmCallback() {
                            @Override
                            public void onClick( View v ) {

                                // Login is started with request code 4. onActivityResult does not
                                // check the request code; a result without an isLiked extra
                                // defaults to true and removes nothing.
                                VipLoginActivity.startForResult((Activity) context,4);
                            }
                        });

                    return true;

                } else {
                    // The confirmation dialog shows the shop's title, and the unlike request is
                    // sent only if the user confirms.
                    CuttDialog.createConfirmDialog(context, getLayoutInflater(null), "是否取消收藏", meta.getTitle(),"确定", "取消", true, new CuttDialog.ConfirmCallback() {
                        @Override
                        public void onClick( View view ) {
                            final OrderShopInfo shopInfo = new OrderShopInfo(meta);
                            if (shopInfo == null || StringUtils.isBlank(shopInfo.getOrderId()))
                                return;
                            OrderAsyncTask orderAsyncTask = new OrderAsyncTask(application.getZhiyueModel());

                            orderAsyncTask.unlikeOrder(shopInfo.getOrderId(), new ActionTask.ActionCallback() {
                                @Override
                                public void onBegin( ) {

                                }

                                @Override
                                public void handle( Exception ex, ActionMessage message ) {
                                    // Code 0 with no exception counts as success. The local order
                                    // status is set to not liked before the row is removed, so
                                    // other screens reading that manager see the change.
                                    if (ex == null && message != null && message.getCode() == 0) {
                                        application.getZhiyueModel().getOrderManagers().getOrderStatusManager().set(shopInfo.getOrderId(), false);

                                        // Removes the index captured at long-press time; the list
                                        // could have shifted if it reloaded before the request
                                        // finished.
                                        adapter.remove(position - 1);

                                        Notice.notice(context, "已取消收藏");
                                    } else if (ex == null && message != null && StringUtils.isNotBlank(message.getMessage())) {
                                        Notice.notice(context, message.getMessage());
                                    } else {
                                        Notice.noticeException(context, ex);
                                    }
                                }
                            });
                        }
                    }, null);

                }

                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {

        // Only successful results that carry data are handled; the shop is removed by its order
        // item id when isLiked comes back false.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String orderId = data.getStringExtra("orderItemId");
            boolean isLiked = data.getBooleanExtra("isLiked",
                true);
            if (!isLiked)
                adapter.remove(orderId);

        }
    }

    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        // Stored here because onAttach runs before onCreateView, so the listeners and callbacks
        // have a context when they fire.
        this.context = context;
    }
}
