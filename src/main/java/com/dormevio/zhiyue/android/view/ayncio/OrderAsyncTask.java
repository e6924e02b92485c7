/*
 * Wraps order, shop, grab and member-status requests of ZhiyueModel in single-use background
 * tasks. Each method captures its arguments in final locals, starts a GenericAsyncTask or an
 * ActionTask, and delivers the model's return value or its exception to the caller's callback on
 * the main thread. No state is kept between calls apart from the model reference. Paging is
 * tracked by the model, and these methods only pass the first-page flag through.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.grab.GrabArticleMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMetas;

/**
 * 订单相关的请求，在后台执行
 */
public class OrderAsyncTask {
    final ZhiyueModel zhiyueModel;

    public OrderAsyncTask(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * 给顾客的手机发验证码
     */
    public void smsCheck(final String phone, GenericAsyncTask.Callback<VoSendSmsResult> callback) {
        new GenericAsyncTask<VoSendSmsResult>() {
            @Override
            protected void query(GenericAsyncTask<VoSendSmsResult>.Result r) throws Exception {
                // The result is whatever smsCheck returns. count stays 0 because query sets only
                // result.
                r.result = zhiyueModel.smsCheck(phone);
            }
        }.setCallback(callback).execute();
    }

    /**
     * 一个用户的商品；isNew 为 false 时接着已取到的取下一页，交回已取到的全部
     */
    public void loadOrderProducts(final String userId, final String status, boolean pagination, final boolean isNew,
                                  boolean force, final String keyword, final String sort, final String type,
                                  final String categoryId, GenericAsyncTask.Callback<OrderProductMetas> callback) {
        // Only userId, status, isNew, keyword, sort, type and categoryId reach getUserProducts.
        new GenericAsyncTask<OrderProductMetas>() {
            @Override
            protected void query(GenericAsyncTask<OrderProductMetas>.Result r) throws Exception {
                // When isNew is true the first page is requested. When it is false the model
                // continues from its own paging state, and the returned OrderProductMetas carries
                // the accumulated list.
                r.result = zhiyueModel.getUserProducts(userId, status, isNew, keyword, sort, type, categoryId);
            }
        }.setCallback(callback).execute();
    }

    /**
     * 一个用户的商店，分页同上
     */
    public void loadUserShops(final String userId, final boolean isNew, boolean force,
                              GenericAsyncTask.Callback<OrderItemMetas> callback) {
        new GenericAsyncTask<OrderItemMetas>() {
            @Override
            protected void query(GenericAsyncTask<OrderItemMetas>.Result r) throws Exception {
                // Only userId and isNew are passed on.
                r.result = zhiyueModel.getUserShops(userId, isNew);
            }
        }.setCallback(callback).execute();
    }

    /**
     * 我的抢楼：type 为 "0" 时是我发起的，否则是我参与的；分页同上
     */
    public void loadMyGrab(final String type, final boolean isRefresh, boolean forceLoad,
                           GenericAsyncTask.Callback<GrabArticleMetas> callback) {
        new GenericAsyncTask<GrabArticleMetas>() {
            @Override
            protected void query(GenericAsyncTask<GrabArticleMetas>.Result r) throws Exception {
                // type is passed through unchanged, so the "0" versus participated split is
                // decided inside getMyGrabs. isRefresh plays the role of isNew.
                r.result = zhiyueModel.getMyGrabs(type, isRefresh);
            }
        }.setCallback(callback).execute();
    }

    /**
     * 取我在这些店的会员状态，记在 OrderManagers 里
     */
    public void getMemberStatus(final String ids, GenericAsyncTask.Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {
                // ids is handed to the model as a single string, and any splitting or storing of
                // the statuses happens inside getMemberStatus.
                r.result = zhiyueModel.getMemberStatus(ids);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Runs through ActionTask, so the callback takes an ActionCallback rather than a
     * GenericAsyncTask.Callback.
     */
    public void unlikeOrder(final String orderId, ActionTask.ActionCallback callback) {
        new ActionTask(callback) {
            @Override
            protected ActionMessage action() throws Exception {
                return zhiyueModel.unlikeOrder(orderId);
            }
        }.execute();
    }
}
